/*
 * Lists the rider's orders from HistoryPresenter. onCreate asks once for all orders, and each
 * range picked in the date dialog asks again for that range. The presenter answers through the
 * HistoryContractor.View methods: a success rebuilds the list, and a failure empties it and shows
 * the server's message instead. The adapter gets this activity as its OrderHistoryInterface and
 * calls back into the Track methods when a row is tapped.
 */
package com.dorbevia.delivery.ui.orderhistory.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.orderhistory.OrderHistoryResponse
import com.dorbevia.delivery.ui.dialog.DateRangeDialog
import com.dorbevia.delivery.ui.orderhistory.adapter.OrderHistoryAdapter
import com.dorbevia.delivery.ui.orderhistory.interfaces.OrderHistoryInterface
import com.dorbevia.delivery.ui.orderhistory.mvp.HistoryContractor
import com.dorbevia.delivery.ui.orderhistory.mvp.HistoryPresenter
import com.dorbevia.delivery.ui.track.activity.TrackActivity

/**
 * The rider's whole order history; a date range picked in DateRangeDialog narrows it, and a row
 * opens that order's Track screen.
 */
class OrderHistoryActivity : RiderBaseActivity(), HistoryContractor.View, OrderHistoryInterface {

    private lateinit var presenter: HistoryPresenter

    override fun setLayout(): Int {
        return R.layout.activity_order_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is built before the first request and before initfunction, since both that
        // request and the date callback use it.
        presenter = HistoryPresenter(getContext(), this, appRepository)
        // An empty date range asks for every order.
        presenter.requestOrderHistory("", "", "")

        initfunction()
    }

    private fun initfunction() {
        findViewById<ImageView>(R.id.btnOrderHistoryBack).setOnClickListener {
            onBackPressed()
        }

        val dateRange = findViewById<TextView>(R.id.tv_order_history_date_range)
        dateRange.setOnClickListener {
            DateRangeDialog(this) { startDate, endDate ->
                dateRange.text = "$startDate - $endDate"
                presenter.requestOrderHistoryByDate(startDate, endDate)
            }.show()
        }
    }

    override fun onSuccessOrderHistoryResponse(orderHistoryResponse: OrderHistoryResponse) {
        val rvOrderHistory = findViewById<RecyclerView>(R.id.rv_order_history_list)
        val tvEmpty = findViewById<TextView>(R.id.tv_order_history_list_empty)
        // Each answer sets a new layout manager and adapter, so a date search fully replaces the
        // rows of the last answer.
        rvOrderHistory.layoutManager = LinearLayoutManager(this)
        rvOrderHistory.adapter = OrderHistoryAdapter(orderHistoryResponse.orderList, this)
        // The empty text shows only for a zero-length order list; a single order is enough to hide
        // it.
        if (orderHistoryResponse.orderList.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }
    }

    /**
     * The server's message takes the place of the list, with its literal "\n" turned into line
     * breaks as on Home.
     */
    override fun onFailedOrderHistoryResponse(msg: String) {
        val tvEmpty = findViewById<TextView>(R.id.tv_order_history_list_empty)
        // An empty adapter clears the rows of an earlier answer, so only the message remains on
        // screen.
        findViewById<RecyclerView>(R.id.rv_order_history_list).adapter =
            OrderHistoryAdapter(emptyList(), this)
        // "\\n" here is a backslash followed by n, so a message sent as "No orders\nfor this
        // range" becomes two lines.
        tvEmpty.text = msg.replace("\\n", "${System.getProperty("line.separator")}")
        tvEmpty.visibility = View.VISIBLE
    }

    override fun showTrackPage() {
        changeActivity(TrackActivity::class.java)
    }

    /**
     * The adapter calls this through OrderHistoryInterface with the tapped row's order id.
     */
    override fun showTrackPageOrder(order_id: String) {
        changeToTrackActivity(TrackActivity::class.java, order_id)
    }

    override fun showLoadingView() {
        showProgress()
    }

    override fun hideLoadingView() {
        hideProgress()
    }

    override fun showError(msg: String?) {
        showErrorToast(msg)
    }

    /**
     * This overload takes an Int message rather than text and passes it to the same error toast.
     */
    override fun showError(msg: Int) {
        showErrorToast(msg)
    }

    override fun showToast(msg: String) {
        showSuccessToast(msg)
    }
}
