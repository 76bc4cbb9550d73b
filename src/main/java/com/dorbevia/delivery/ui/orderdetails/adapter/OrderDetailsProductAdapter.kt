/*
 * Shows each ordered product as a row with its quantity and name, instruction, two price texts, a
 * photo loaded over the network, and a nested list of its options. On every bind the adapter
 * builds a new LinearLayoutManager and OrderProductOptionAdapter for the row's inner RecyclerView.
 * OrderProductOptionAdapter in turn nests an OrderProductExtraAdapter per option, giving a
 * three-level list. DownloadImageTask reads the image URL off the main thread and sets the decoded
 * bitmap on the row's ImageView afterwards.
 */
package com.dorbevia.delivery.ui.orderdetails.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbevia.delivery.R
import com.dorbevia.delivery.model.ordertrack.itemList
import java.net.URL

class OrderDetailsProductAdapter(private val itemList: List<itemList>, private val context: Context) : RecyclerView.Adapter<OrderDetailsProductAdapter.OrderDetailsProductViewHolder>() {

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>

    inner class OrderDetailsProductViewHolder(val layout: View) : RecyclerView.ViewHolder(layout) {
        var productName: TextView = layout.findViewById(R.id.tv_product_name)
        var price: TextView = layout.findViewById(R.id.tvPrice)
        var instruction: TextView = layout.findViewById(R.id.tv_instruction)
        var total_price = layout.findViewById<TextView>(R.id.tv_total_price_prod)
        var rvOption: RecyclerView = layout.findViewById(R.id.rvProductOption)
        var product_image: ImageView = layout.findViewById(R.id.iv_order_photo)
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderDetailsProductViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_order_details_list, parent, false)
        )

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: OrderDetailsProductViewHolder, position: Int) {
        val item = itemList[position]

        // For example, quantity 2 and productname "Pizza" display as "2 x Pizza".
        holder.productName.text = "${item.quantity} x ${item.productname}"
        holder.instruction.text = item.instruction
        // prod_price fills the tvPrice view and price fills the total view.
        holder.price.text = item.prod_price
        holder.total_price.text = item.price
        // A new download starts on every bind, including when a recycled holder is rebound.
        DownloadImageTask(holder.product_image)
            .execute(item.product_image)

        // Both fields are overwritten on each bind, so every row's inner list receives its own
        // manager and adapter instance.
        viewManager = LinearLayoutManager(context)
        viewAdapter = OrderProductOptionAdapter(item.productoption, context)

        holder.rvOption.apply {

            setHasFixedSize(true)

            layoutManager = viewManager

            adapter = viewAdapter
        }
    }

    override fun getItemCount() = itemList.size

    private class DownloadImageTask(var bmImage: ImageView) :
        AsyncTask<String, Void, Bitmap>() {

        /**
         * Only urls[0] is read, matching the single argument passed to execute.
         */
        override fun doInBackground(vararg urls: String): Bitmap? {
            val urldisplay = urls[0]
            var mIcon11: Bitmap? = null
            try {
                val `in` = URL(urldisplay).openStream()
                // use closes the stream after decoding, even if decoding throws.
                mIcon11 = `in`.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                // Any failure, such as a malformed URL or a network error, leaves the result null.
                Log.e("Error", e.message)
                e.printStackTrace()
            }

            return mIcon11
        }

        override fun onPostExecute(result: Bitmap?) {
            // Runs on the main thread; a null result clears the image.
            bmImage.setImageBitmap(result)
        }
    }
}
