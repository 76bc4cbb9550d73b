/*
 * Innermost level of the order details list: one row per extra, showing its name and price text as
 * given. OrderProductOptionAdapter creates one instance for each option row and passes that
 * option's extra list. The adapter keeps only that list and reads it on each bind.
 */
package com.dorbevia.delivery.ui.orderdetails.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbevia.delivery.R
import com.dorbevia.delivery.model.ordertrack.extra

class OrderProductExtraAdapter(private val extra: List<extra>) : RecyclerView.Adapter<OrderProductExtraAdapter.OrderProductExtraViewHolder>() {

    inner class OrderProductExtraViewHolder(val layout: View) : RecyclerView.ViewHolder(layout) {
        var extra_name = layout.findViewById<TextView>(R.id.tvExtraName)
        var extra_price = layout.findViewById<TextView>(R.id.tvPrice)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderProductExtraViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_order_extra_list, parent, false)
        )

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: OrderProductExtraViewHolder, position: Int) {
        // The position comes from RecyclerView and stays below getItemCount, so indexing stays
        // within the list.
        val item = extra[position]

        holder.extra_name.text = item.name
        holder.extra_price.text = item.price
    }

    /**
     * An empty extra list yields no rows, leaving the option's inner list blank.
     */
    override fun getItemCount() = extra.size

}
