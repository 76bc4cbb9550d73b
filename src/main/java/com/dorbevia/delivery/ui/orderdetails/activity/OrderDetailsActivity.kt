/*
 * Shows one order's details. onCreate copies the order id from the launching intent's "Order_id"
 * extra into the shared repository, displays it, and asks OrderDetailsPresenter to fetch the
 * tracking data. onSuccessTrackResponse then fills the product list, price, store, customer and
 * package views and turns the order date into a day-month label. The package image downloads on a
 * background thread through DownloadImageTask, and the track button opens TrackActivity with the
 * repository's current order id.
 */
package com.dorbevia.delivery.ui.orderdetails.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.ui.orderdetails.adapter.OrderDetailsProductAdapter
import com.dorbevia.delivery.ui.orderdetails.mvp.OrderDetailsPresenter
import com.dorbevia.delivery.ui.track.activity.TrackActivity
import java.io.InputStream
import java.net.URL

class OrderDetailsActivity : RiderBaseActivity(){

    override fun setLayout(): Int = R.layout.activity_order_details

    private lateinit var presenter: OrderDetailsPresenter
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var response: OrderTrackResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no extras the repository keeps the order id it already holds, so the screen shows
        // whatever order was last stored there.
        val extras = intent.getExtras()
        if (extras != null) {
            val orderId = extras.get("Order_id") as String
            appRepository.orderId = orderId
        }

        val tvOrderId:TextView = findViewById(R.id.tvOrderID)
        tvOrderId.text = appRepository.orderId.toString()

        // The order id goes into the repository before the presenter is built and the request is
        // sent, and the presenter gets that same repository.
        presenter = OrderDetailsPresenter(context,this,appRepository)
        presenter.requestTrackOrderDetails()

        initfunction()


    }


    private fun initfunction() {
        val btnback:LinearLayout = findViewById(R.id.btnOrderDetBack)
        // The click calls the superclass onBackPressed directly, so any onBackPressed override in
        // this class would not run.
        btnback.setOnClickListener{super.onBackPressed()}

        val btnTrack: TextView = findViewById(R.id.tv_track_btn)
        btnTrack.setOnClickListener{
            // The id is read when the button is clicked, not when the listener is set up, so it is
            // the repository's value at click time.
            val orderId: String = appRepository.orderId
            changeToTrackActivity(TrackActivity::class.java,orderId)
        }
    }

    fun showLoadingView() {
        showProgress()
    }

    fun hideLoadingView() {
        hideProgress()

    }

    fun onSuccessTrackResponse(orderdetailsresponse: OrderTrackResponse) {


        // Every successful response builds a new layout manager and adapter and replaces the ones
        // on the RecyclerView. setHasFixedSize tells RecyclerView that adapter content changes do
        // not alter the view's own size.
        viewManager = LinearLayoutManager(this)
        viewAdapter = OrderDetailsProductAdapter(orderdetailsresponse.item,this)

        findViewById<RecyclerView>(R.id.rvOrderProducts).apply {

            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter

        }

        // Splitting on "/" gives [day, month, year]. For example, "12/11/2023" becomes ["12",
        // "11", "2023"], so month is "11" and the day part "12" is used later in the label.
        val date_time = orderdetailsresponse.order_date
        val date_time_split = date_time.split("/")
        val month = date_time_split[1]


        // The amounts come from the response as strings and are shown exactly as received, with no
        // number formatting.
        val total_price = findViewById<TextView>(R.id.tv_total_price)
        total_price.text = orderdetailsresponse.subtotal
        val del_fee = findViewById<TextView>(R.id.tv_del_fee)
        del_fee.text = orderdetailsresponse.del_fee
        val discount_price = findViewById<TextView>(R.id.tv_discount_price)
        discount_price.text = orderdetailsresponse.offer
        val payment = findViewById<TextView>(R.id.tv_payment)
        payment.text = orderdetailsresponse.paytypewod
        val total_payment = findViewById<TextView>(R.id.tv_total_payment)
        total_payment.text = orderdetailsresponse.grandtotal

        val store_address = findViewById<TextView>(R.id.tv_store_address)
        store_address.text = orderdetailsresponse.pickupfrom
        val store_name = findViewById<TextView>(R.id.tv_store_name)
        store_name.text = orderdetailsresponse.store_name
        val store_number = findViewById<TextView>(R.id.tv_store_number)
        store_number.text = orderdetailsresponse.store_number

        val customer_address = findViewById<TextView>(R.id.tv_customer_address)
        customer_address.text = orderdetailsresponse.address
        val customer_name = findViewById<TextView>(R.id.tv_customer_name)
        customer_name.text = orderdetailsresponse.customer_name
        val customer_number = findViewById<TextView>(R.id.tv_customer_number)
        customer_number.text = orderdetailsresponse.phonenumber




        val package_name = findViewById<TextView>(R.id.package_name)
        package_name.text = orderdetailsresponse.package_name
        val package_img = findViewById<ImageView>(R.id.package_img)
        // The download runs asynchronously, so the ImageView changes only when the task finishes,
        // after this method has already returned.
        DownloadImageTask(package_img).execute(orderdetailsresponse.package_img)


        // order_date is day/month/year. The month matches only zero-padded "01" through "12"; any
        // other value leaves tvOrderDate unchanged. For example, "05/07/2024" gives "05 Jul |"
        // followed by order_time.
        if (month == "01") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0] +" Jan |" + orderdetailsresponse.order_time

        }else if (month == "02") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0] +" Feb |" + orderdetailsresponse.order_time

        }else if (month == "03") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" Mar |" + orderdetailsresponse.order_time

        }else if (month == "04") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" Apr |" + orderdetailsresponse.order_time

        }else if (month == "05") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" May |" + orderdetailsresponse.order_time

        }else if (month == "06") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" Jun |" + orderdetailsresponse.order_time

        }else if (month == "07") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" Jul |" + orderdetailsresponse.order_time

        }else if (month == "08") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" Aug |" + orderdetailsresponse.order_time

        }else if (month == "09") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" Sep |" + orderdetailsresponse.order_time

        }else if (month == "10") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" Oct |" + orderdetailsresponse.order_time

        }else if (month == "11") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0] +" Nov |" + orderdetailsresponse.order_time

        }else if (month == "12") {
            val tvOrderDate:TextView = findViewById(R.id.tvOrderDate)
            tvOrderDate.text = date_time_split[0]+" Dec |" + orderdetailsresponse.order_time

        }


    }

    /**
     * Downloads and decodes an image on a background thread, then sets it on the held ImageView in
     * onPostExecute, which runs on the main thread.
     */
    class DownloadImageTask(var bmImage: ImageView) :
        AsyncTask<String, Void, Bitmap?>() {

        override fun doInBackground(vararg urls: String): Bitmap? {
            // Only the first URL passed to execute is used, and any further ones are ignored.
            val urldisplay = urls[0]
            var bitmap: Bitmap? = null
            try {
                val stream: InputStream = URL(urldisplay).openStream()
                // use closes the stream after decoding, even if decodeStream throws. decodeStream
                // returns null when the data cannot be decoded as an image.
                bitmap = stream.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                Log.e("Error", e.message)
                e.printStackTrace()
            }

            return bitmap
        }

        override fun onPostExecute(result: Bitmap?) {
            // A null result, from a failed download or an undecodable image, clears the
            // ImageView's current image.
            bmImage.setImageBitmap(result)
        }
    }
}
