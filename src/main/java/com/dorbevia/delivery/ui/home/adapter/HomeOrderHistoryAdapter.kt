/*
 * Lists past delivery orders from a list of OrderHistoryDetail and shows the store, the price and
 * commission with the currency, rounded points, total time and transaction id for each. Binding
 * rewrites the pickup and delivery timestamps as 12-hour clock text. Tapping a row looks up that
 * order by its current adapter position. It then passes the order's transaction id, image, store,
 * date and currency-prefixed price to the HomeOrderHistoryListener.
 */
package com.dorbevia.delivery.ui.home.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.model.orderhistory.OrderHistoryDetail
import com.dorbevia.delivery.ui.home.interfaces.HomeOrderHistoryListener

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.roundToInt

class HomeOrderHistoryAdapter(private val orderList: List<OrderHistoryDetail>, private val orderHistoryListener: HomeOrderHistoryListener): RecyclerView.Adapter<HomeOrderHistoryAdapter.HomeOrderHistoryViewHolder>() {

    /**
     * Declared inner so that the click handler can read the adapter's orderList and listener.
     */
    inner class HomeOrderHistoryViewHolder(val layout: View) : RecyclerView.ViewHolder(layout), View.OnClickListener {

        var restaurantName: TextView = layout.findViewById(R.id.tvRestaurantName)
        var orderPrice: TextView = layout.findViewById(R.id.tvToOrderPrice)
        var earnedPointsPerOrder: TextView = layout.findViewById(R.id.tvEarnedPointsPerOrder)

        var pickedUpTime: TextView = layout.findViewById(R.id.tvPickedUpTime)
        var deliveredTime: TextView = layout.findViewById(R.id.tvDeliveredTime)
        var totalTime: TextView = layout.findViewById(R.id.tvTotalTime)
        var rider_com: TextView= layout.findViewById(R.id.tvriderCom)
        var trans_id:TextView=layout.findViewById(R.id.tv_order_id)


        init {
            layout.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val position = adapterPosition
            // The position is NO_POSITION while a row is being removed or before it is laid out,
            // and indexing the list with it would throw.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            val trans=orderList[position].transactionId
            val imgg=orderList[position].storeimage
            val store=orderList[position].storeName
            val dated=orderList[position].order_date
            val curr= orderList[position].currency
            val total=orderList[position].price
            // The currency is put in front with no separator, so a currency of "$" and a price of
            // "12.50" give "$12.50".
            val price=TextUtils.concat(curr,total).toString()
            orderHistoryListener.showTrackPageOrder(trans,imgg,store,dated,price)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeOrderHistoryViewHolder {
        return HomeOrderHistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_order_history_list, parent, false))
    }

    override fun onBindViewHolder(holder: HomeOrderHistoryViewHolder, position: Int) {
        val pickedup=orderList[position].pickedUpTime
        val deliverd=orderList[position].deliveredTime
        val split = pickedup.split(" ")
        val split_delivered = deliverd.split(" ")
        // Show the time part of each timestamp in 12-hour format
        for (time in split) {
            // Each token overwrites the text, so the last token decides the result: "X 14:30"
            // shows "02:30 PM", while a last token without a colon leaves the text empty.
            if (time.contains(":")) {
                val sdf = SimpleDateFormat("HH:mm")
                val sdfs = SimpleDateFormat("hh:mm a")
                val dt: Date
                // parse throws ParseException when the token does not start with an HH:mm time,
                // and the output uses the default locale's AM/PM marker.
                dt = sdf.parse(time)
                val ftime: String = sdfs.format(dt)
                holder.pickedUpTime.text =ftime
            }else{
                holder.pickedUpTime.text =""
            }
        }
        // The delivered timestamp follows the same rule, and its last token decides the shown
        // text.
        for (time in split_delivered) {
            if (time.contains(":")) {
                val sdf = SimpleDateFormat("HH:mm")
                val sdfs = SimpleDateFormat("hh:mm a")
                val dt: Date
                dt = sdf.parse(time)
                val ftime: String = sdfs.format(dt)
                holder.deliveredTime.text = ftime
            }else{
                holder.deliveredTime.text =""
            }
        }
        holder.restaurantName.text = orderList[position].storeName
        holder.orderPrice.text = TextUtils.concat(orderList[position].currency,orderList[position].price)
        val points=orderList[position].points
        var appendPoint=points.toDouble().roundToInt()
        holder.earnedPointsPerOrder.text= appendPoint.toString()
        holder.totalTime.text = orderList[position].totalTime
        val rid_com=orderList[position].commission
        val curr= orderList[position].currency
        // The commission gets the same currency prefix as the price.
        holder.rider_com.text= TextUtils.concat(curr,rid_com)
        holder.trans_id.text = orderList[position].transactionId

    }

    override fun getItemCount(): Int {
        return orderList.size
    }
}
