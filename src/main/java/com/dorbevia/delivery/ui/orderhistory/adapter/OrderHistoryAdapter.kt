/*
 * Shows order-history entries as RecyclerView rows and passes a tapped row's transaction ID to the
 * listener. Each row layout is inflated once, and its views are looked up once in the holder.
 * onBindViewHolder then fills those views from the entry at the bound position, turning pickup and
 * delivery times from 24-hour into 12-hour form. The holder reads the adapter's own list when
 * handling clicks, so a tap resolves against the same entries that were bound.
 */
package com.dorbevia.delivery.ui.orderhistory.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.model.orderhistory.OrderHistoryDetail
import com.dorbevia.delivery.ui.orderhistory.interfaces.OrderHistoryInterface

import java.text.SimpleDateFormat

class OrderHistoryAdapter(private val orderList: List<OrderHistoryDetail>, private val orderHistoryListener: OrderHistoryInterface)
    : RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderHistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_history_order_list, parent, false)
        return OrderHistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: OrderHistoryViewHolder, position: Int) {
        val orderHistoryDetail = orderList[position]
        // Each time string is split on spaces, so a clock part can be told from other parts by its
        // colon.
        val pickup_time = orderHistoryDetail.pickedUpTime.split(" ")
        val delivered_time = orderHistoryDetail.deliveredTime.split(" ")

        // Each loop pass overwrites the text, so only the last token decides what shows: "x 14:30"
        // ends as "02:30 PM", while a value whose last token has no colon leaves the view blank.
        for (time in pickup_time){
            if (time.contains(":")) {
                val sdf_24 = SimpleDateFormat("HH:mm")
                val sdf_12 = SimpleDateFormat("hh:mm a")
                // The single-argument parse reads from the start of the token and may stop early,
                // so "14:30:00" also gives 14:30; the AM/PM text follows the default locale.
                holder.pickedUpTime.text = sdf_12.format(sdf_24.parse(time))
            } else
                holder.pickedUpTime.text = ""
        }

        for (time in delivered_time){
            if (time.contains(":")) {
                val sdf_24 = SimpleDateFormat("HH:mm")
                val sdf_12 = SimpleDateFormat("hh:mm a")
                holder.deliveredTime.text = sdf_12.format(sdf_24.parse(time))
            } else
                holder.deliveredTime.text = ""
        }
        holder.restaurantName.text = orderHistoryDetail.storeName
        // Currency and price are joined with no separator, so "USD" and "12.50" show as
        // "USD12.50".
        holder.orderPrice.text = TextUtils.concat(orderHistoryDetail.currency, orderHistoryDetail.price)
        holder.earnedPointsPerOrder.text = orderHistoryDetail.points
        holder.totalTime.text = orderHistoryDetail.totalTime
        holder.daterange.text = orderHistoryDetail.order_date
        holder.orderId.text = orderHistoryDetail.transactionId
    }

    override fun getItemCount(): Int {
        return orderList.size
    }

    /**
     * Inner, so onClick can index orderList directly; the row-wide click listener is set once per
     * holder in init.
     */
    inner class OrderHistoryViewHolder(val layout: View) : RecyclerView.ViewHolder(layout), View.OnClickListener {
        var restaurantName: TextView = layout.findViewById(R.id.tvRestaurantName)
        var orderPrice: TextView = layout.findViewById(R.id.tvToOrderPrice)
        var earnedPointsPerOrder: TextView = layout.findViewById(R.id.tvEarnedPointsPerOrder)
        var pickedUpTime: TextView = layout.findViewById(R.id.tvPickedUpTime)
        var orderId = layout.findViewById<TextView>(R.id.tv_order_id)
        var deliveredTime: TextView = layout.findViewById(R.id.tvDeliveredTime)
        var totalTime: TextView = layout.findViewById(R.id.tvTotalTime)
        var daterange: TextView = layout.findViewById(R.id.tv_daterange)

        init {
            layout.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // adapterPosition is NO_POSITION when the row's item was removed or a layout is
            // pending, and the check stops such a tap from indexing the list.
            val position: Int = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val order_id: String = orderList[position].transactionId
                orderHistoryListener.showTrackPageOrder(order_id)
            }

        }
    }


}
