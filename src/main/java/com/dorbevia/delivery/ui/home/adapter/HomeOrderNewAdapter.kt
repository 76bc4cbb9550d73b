/*
 * Shows new delivery orders in a RecyclerView, one row per NewOrderAcceptDetails, and inflates
 * layout_order_new_list for each holder. The view holder looks up the row's text views and
 * clickable areas once. onBindViewHolder fills them from the order at that position and connects
 * the row and its accept area to the HomeActivity passed in. Binding also reports orders whose
 * received flag is 0 to that activity, and the item count follows the size of the list.
 */
package com.dorbevia.delivery.ui.home.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorbevia.delivery.R
import com.dorbevia.delivery.model.neworders.NewOrderAcceptDetails
import com.dorbevia.delivery.ui.home.activity.HomeActivity
import kotlin.math.roundToInt

/**
 * orderNewListener is typed as the concrete HomeActivity rather than an interface, and the adapter
 * calls its receivedOrder, showAcceptDialog and showAcceptOrder. The list is stored as passed in,
 * so the caller has to notify the adapter after it changes.
 */
class HomeOrderNewAdapter(private val orderList: List<NewOrderAcceptDetails>, internal val orderNewListener: HomeActivity) : RecyclerView.Adapter<HomeOrderNewAdapter.HomeOrderNewViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeOrderNewViewHolder {
        val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.layout_order_new_list, parent, false)
        return HomeOrderNewViewHolder(layoutView)
    }

    // Binding the data with layout
    override fun onBindViewHolder(holder: HomeOrderNewViewHolder, position: Int) {

            holder.restaurantName.setText(orderList[position].storeName)
            // TextUtils.concat joins the two values with no separator, so currency "USD" and price
            // "12" show as "USD12".
            holder.orderPrice.setText(TextUtils.concat(orderList[position].currency, orderList[position].price))
            // Points are rounded to a whole number for display, so 12.5 shows as 13 and 12.4 shows
            // as 12.
            holder.earnedPointsPerOrder.setText(orderList[position].points.toDouble().roundToInt().toString())
            holder.rider_com.setText(TextUtils.concat(orderList[position].currency, orderList[position].commission))

            holder.trans_id.setText(orderList[position].transactionId)
            // Shows the timespan with the distance in brackets, for example "5 min (2 km)".
            holder.timespan.setText(orderList[position].timespan + " (" + orderList[position].distance + ")")


            val transactionId = orderList[position].transactionId
            val storeimage = orderList[position].storeimage
            val storeName = orderList[position].storeName
            var order_date = orderList[position].order_date
            // This is the same currency-and-price text the row shows, turned into a String for the
            // listener calls below.
            val ord_price = TextUtils.concat(orderList[position].currency, orderList[position].price).toString()
            val store_id = orderList[position].store_id

        // Report orders that have not been marked as received yet
        if (orderList[position].received == 0) {
            // This call runs during binding, so it fires each time a row is bound while its
            // received value is still 0.
            orderNewListener.receivedOrder(transactionId)
        }


                // Both listeners are set again on every bind, so a recycled holder passes the
                // current row's values. The !! throws if the layout lacks that view id.
                holder.main_layout!!.setOnClickListener {
                    orderNewListener.showAcceptDialog(transactionId, storeimage, storeName, order_date, ord_price)
                }
                holder.accept_button!!.setOnClickListener {
                    orderNewListener.showAcceptOrder(transactionId, storeimage, storeName, order_date, ord_price, store_id)
                }


    }

    override fun getItemCount(): Int {
        // Returns the total count of items in the list
        return orderList.size
    }

    /**
     * Looks up every child view once when the holder is created, so binding only sets text and
     * listeners.
     */
    inner class HomeOrderNewViewHolder(val layout: View) : RecyclerView.ViewHolder(layout), View.OnClickListener {
        var restaurantName: TextView
        var orderPrice: TextView
        var earnedPointsPerOrder: TextView
        var rider_com: TextView
        var trans_id: TextView
        /**
         * Unlike the text views, these two are nullable, and onBindViewHolder dereferences them
         * with !!.
         */
        var accept_button: ConstraintLayout? = null
        var main_layout: ConstraintLayout? = null
        var timespan: TextView

        init {
            restaurantName = layout.findViewById(R.id.tvRestaurantNameNew)
            orderPrice = layout.findViewById(R.id.tvToOrderPriceNew)
            earnedPointsPerOrder = layout.findViewById(R.id.tvEarnedPointsPerOrderNew)
            rider_com = layout.findViewById(R.id.tvriderComNew)
            trans_id = layout.findViewById(R.id.tv_order_id_new)
            accept_button = layout.findViewById(R.id.cl_accept_new_button)
            main_layout = layout.findViewById(R.id.cl_main_layout_new_order)
            timespan = layout.findViewById(R.id.tv_accept_new_time)

            layout.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            TODO("Not yet implemented")
        }


    }


}
