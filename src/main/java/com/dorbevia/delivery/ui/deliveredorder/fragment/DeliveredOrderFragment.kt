/*
 * Shows the rider's delivered orders inside a Fragment. onCreateView binds the views, builds a
 * DeliveredOrderPresenter and starts the first load. Pull-to-refresh repeats the same load. The
 * presenter answers through the View methods, and the swipe spinner doubles as the loading
 * indicator. Rows call back through OrderHistoryInterface to open TrackActivity. onDestroyView
 * closes the presenter before releasing the bound views.
 */
package com.dorbevia.delivery.ui.deliveredorder.fragment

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
import com.dorbevia.delivery.model.deliveredorders.DeliveredResponse
import com.dorbevia.delivery.ui.deliveredorder.mvp.DeliveredOrderContractor
import com.dorbevia.delivery.ui.deliveredorder.mvp.DeliveredOrderPresenter
import com.dorbevia.delivery.ui.orderhistory.adapter.OrderHistoryAdapter
import com.dorbevia.delivery.ui.orderhistory.interfaces.OrderHistoryInterface
import com.dorbevia.delivery.ui.track.activity.TrackActivity

/**
 * The rider's delivered orders (getDeliveredOrders); pull to reload, a row opens its Track screen.
 */
class DeliveredOrderFragment : Fragment(), DeliveredOrderContractor.View, OrderHistoryInterface {

    @BindView(R.id.srl)
    lateinit var srl: SwipeRefreshLayout
    @BindView(R.id.order_rv)
    lateinit var orderRv: RecyclerView

    private lateinit var unbinder: Unbinder
    private lateinit var presenter: DeliveredOrderPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_delivered_order, container, false)
        // Binding must come first, because srl and orderRv are used a few lines below.
        unbinder = ButterKnife.bind(this, view)
        // The repository is built fresh here from the app's shared preferences, rather than taken
        // from a base activity.
        presenter = DeliveredOrderPresenter(requireContext(), this, AppRepository(AppPreferenceDataSource(requireContext())))
        orderRv.layoutManager = LinearLayoutManager(requireContext())
        // Pull-to-refresh and the first load go through the same call, so both show the spinner
        // and replace the list the same way.
        srl.setOnRefreshListener { presenter.getDeliveredOrders() }
        presenter.getDeliveredOrders()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is closed before unbind, so the bound views are still set while the
        // presenter shuts down.
        presenter.close()
        unbinder.unbind()
    }

    override fun onSuccessDeliveredOrders(deliveredResponse: DeliveredResponse) {
        // A new adapter replaces the old one on each reply, so a refresh never appends to the
        // previous rows.
        orderRv.adapter = OrderHistoryAdapter(deliveredResponse.orderList, this)
    }

    override fun showTrackPage() {
        startActivity(Intent(requireContext(), TrackActivity::class.java))
    }

    override fun showTrackPageOrder(order_id: String) {
        // The order id goes under the "Order_id" extra, the same key InvoiceActivity reads to pick
        // its order.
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

    /**
     * Takes a string resource id. The overload below takes text, which may be null.
     */
    override fun showError(msg: Int) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }

    override fun showError(msg: String?) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
