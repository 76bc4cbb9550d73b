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
import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.orderhistory.OrderHistoryDetail
import com.dorbevia.delivery.ui.orderhistory.adapter.OrderHistoryAdapter
import com.dorbevia.delivery.ui.orderhistory.interfaces.OrderHistoryInterface
import com.dorbevia.delivery.ui.track.activity.TrackActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The order the rider has under way. No call in the API lists processing orders (the history holds
 * finished ones), so this is the order the device keeps as the current one (Track stores it), shown
 * while its status (requestTrackOrder) lies between accepted and delivered; pull to reload, the row
 * opens its Track screen.
 */
class ProcessingOrderFragment : Fragment(), OrderHistoryInterface {

    @BindView(R.id.srl)
    lateinit var srl: SwipeRefreshLayout
    @BindView(R.id.order_rv)
    lateinit var orderRv: RecyclerView

    private lateinit var unbinder: Unbinder
    private lateinit var appRepository: AppRepository
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_processing_order, container, false)
        unbinder = ButterKnife.bind(this, view)
        // The repository supplies the language and the id of the order kept as current.
        appRepository = AppRepository(AppPreferenceDataSource(requireContext()))
        orderRv.layoutManager = LinearLayoutManager(requireContext())
        // Pulling to refresh repeats the same single-order request.
        srl.setOnRefreshListener { requestProcessingOrder() }
        requestProcessingOrder()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing before unbinding stops a late response from touching srl or orderRv once they
        // are released.
        disposable?.dispose()
        unbinder.unbind()
    }

    private fun requestProcessingOrder() {
        val request = Request()
        request.lang = appRepository.language
        // Only one order is asked about: the one the device keeps as current.
        request.orderid = appRepository.orderId
        srl.isRefreshing = true
        disposable = ApiClient.getApiInterface().requestTrackOrder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseResponse ->
                srl.isRefreshing = false
                val order = baseResponse.data
                // An unknown or finished order leaves the list empty.
                val rows = if (baseResponse.code == 200 && order.status in PROCESSING_STATUSES)
                    // The track response is reshaped into a history row so OrderHistoryAdapter can
                    // draw it. The row's transactionId is the id that was asked for, and a tap
                    // hands it to Track.
                    listOf(OrderHistoryDetail(transactionId = request.orderid, price = order.grandtotal, storeName = order.store_name,
                        order_date = order.order_date, orderStatus = order.status, payType = order.paytype, points = order.rider_points))
                else
                    listOf()
                orderRv.adapter = OrderHistoryAdapter(rows, this)
            }, { e ->
                srl.isRefreshing = false
                // A failed request leaves the current rows as they were and shows only the error
                // text.
                Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
            })
    }

    override fun showTrackPage() {
        // This opens Track with no order id.
        startActivity(Intent(requireContext(), TrackActivity::class.java))
    }

    override fun showTrackPageOrder(order_id: String) {
        val intent = Intent(requireContext(), TrackActivity::class.java)
        // Track gets an empty kb_order_id and the row's id as Order_id.
        intent.putExtra("kb_order_id", "")
        intent.putExtra("Order_id", order_id)
        startActivity(intent)
    }

    companion object {
        /**
         * Accepted (5), reached store (10), picked up (6), reached customer (7): the statuses
         * between accepting an order and delivering it (8) or failing it (9).
         */
        private val PROCESSING_STATUSES = listOf("5", "10", "6", "7")
    }
}
