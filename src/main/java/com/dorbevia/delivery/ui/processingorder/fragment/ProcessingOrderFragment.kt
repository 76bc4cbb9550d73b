package com.dorbevia.delivery.ui.processingorder.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource
import com.dorbevia.delivery.model.orderhistory.OrderHistoryResponse
import com.dorbevia.delivery.ui.orderhistory.adapter.OrderHistoryAdapter
import com.dorbevia.delivery.ui.orderhistory.interfaces.OrderHistoryInterface
import com.dorbevia.delivery.ui.orderhistory.mvp.HistoryContractor
import com.dorbevia.delivery.ui.orderhistory.mvp.HistoryPresenter
import com.dorbevia.delivery.ui.track.activity.TrackActivity

/**
 * The orders the rider has under way, taken from the order history (requestOrderHistory); pull to
 * reload, a row opens its Track screen.
 */
class ProcessingOrderFragment : Fragment(), HistoryContractor.View, OrderHistoryInterface {

    @BindView(R.id.srl)
    lateinit var srl: SwipeRefreshLayout
    @BindView(R.id.order_rv)
    lateinit var orderRv: RecyclerView

    private lateinit var unbinder: Unbinder
    private lateinit var presenter: HistoryPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_processing_order, container, false)
        unbinder = ButterKnife.bind(this, view)
        presenter = HistoryPresenter(requireContext(), this, AppRepository(AppPreferenceDataSource(requireContext())))
        orderRv.layoutManager = LinearLayoutManager(requireContext())
        srl.setOnRefreshListener { presenter.requestOrderHistory("", "", "") }
        presenter.requestOrderHistory("", "", "")
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unbinder.unbind()
    }

    override fun onSuccessOrderHistoryResponse(orderHistoryResponse: OrderHistoryResponse) {
        orderRv.adapter = OrderHistoryAdapter(orderHistoryResponse.orderList.filter { it.orderStatus in PROCESSING_STATUSES }, this)
    }

    override fun onFailedOrderHistoryResponse(msg: String) {
        showError(msg)
    }

    override fun showTrackPage() {
        startActivity(Intent(requireContext(), TrackActivity::class.java))
    }

    override fun showTrackPageOrder(order_id: String) {
        val intent = Intent(requireContext(), TrackActivity::class.java)
        intent.putExtra("kb_order_id", "")
        intent.putExtra("Order_id", order_id)
        startActivity(intent)
    }

    // The swipe spinner is the loading view.
    override fun showLoadingView() {
        srl.isRefreshing = true
    }

    override fun hideLoadingView() {
        srl.isRefreshing = false
    }

    override fun showToast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(msg: Int) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(msg: String?) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Accepted (5), reached store (10), picked up (6), reached customer (7): the statuses
         * between accepting an order and delivering it (8) or failing it (9).
         */
        private val PROCESSING_STATUSES = listOf("5", "10", "6", "7")
    }
}
