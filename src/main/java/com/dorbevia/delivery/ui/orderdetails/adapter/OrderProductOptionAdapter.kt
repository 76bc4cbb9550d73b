/*
 * Middle level of the order details list: one row per product option, showing the option's parent
 * text above a nested list of its extras. OrderDetailsProductAdapter creates one instance for each
 * product row. On every bind this adapter builds a fresh LinearLayoutManager and
 * OrderProductExtraAdapter from that option's extra list and attaches them to the row's inner
 * RecyclerView.
 */
package com.dorbevia.delivery.ui.orderdetails.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbevia.delivery.R
import com.dorbevia.delivery.model.ordertrack.prodOption

class OrderProductOptionAdapter(private val prodOption: List<prodOption>, private val context: Context) : RecyclerView.Adapter<OrderProductOptionAdapter.OrderProductOptionViewHolder>() {

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>

    /**
     * Both views are looked up once when the holder is created and reused on every later bind.
     */
    inner class OrderProductOptionViewHolder(val layout: View) : RecyclerView.ViewHolder(layout) {
        var parent_name = layout.findViewById<TextView>(R.id.tv_option_name)
        var rvExtra = layout.findViewById<RecyclerView>(R.id.rvOrderExtra)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderProductOptionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_product_option_list, parent, false)
        )

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: OrderProductOptionViewHolder, position: Int) {
        val item = prodOption[position]

        holder.parent_name.text = item.parent

        // A RecyclerView cannot share one LayoutManager with another, so a new one is built for
        // each bound row.
        viewManager = LinearLayoutManager(context)
        // Replacing the adapter discards whatever extras a recycled holder showed before.
        viewAdapter = OrderProductExtraAdapter(item.extra)

        holder.rvExtra.apply {

            // Declares that changes to the adapter's contents do not change the inner
            // RecyclerView's own size.
            setHasFixedSize(true)

            layoutManager = viewManager

            adapter = viewAdapter
        }

    }

    /**
     * Zero options give zero rows, so no nested extra lists are built.
     */
    override fun getItemCount() = prodOption.size


}
