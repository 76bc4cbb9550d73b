/*
 * Loads one order through requestTrackOrder and shows it as an invoice. The order comes from the
 * "Order_id" extra when present, otherwise from the repository. The call runs on the IO scheduler
 * and delivers its result on the main thread. A reply with code 200 fills the card and product
 * list, and any other reply or failure swaps the card for an error layout with a retry link.
 * Retrying repeats the same request. The pending call is held in disposable and dropped in
 * onDestroy.
 */
package com.dorbevia.delivery.ui.invoice.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.appbar.AppBarLayout
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.invoice.InvoiceOptionItem
import com.dorbevia.delivery.model.invoice.InvoiceProductOption
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.ui.invoice.adapter.ProductOptionAdapter
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * The invoice of the current order, from the same track-order call as Order details: customer,
 * each product with the extras of its options, and the totals.
 */
class InvoiceActivity : RiderBaseActivity() {

    @BindView(R.id.food_rv)
    lateinit var mFoodRv: RecyclerView
    @BindView(R.id.retry_image)
    lateinit var retryImage: ImageView
    @BindView(R.id.card_container)
    lateinit var mContainer: CardView
    @BindView(R.id.appBarLayout)
    lateinit var appBarLayout: AppBarLayout
    @BindView(R.id.container)
    lateinit var mLayout: ConstraintLayout
    @BindView(R.id.error_layout)
    lateinit var errorLayout: ConstraintLayout
    @BindView(R.id.profile_container)
    lateinit var profileLayout: ConstraintLayout
    @BindView(R.id.error_text)
    lateinit var errorText: TextView
    @BindView(R.id.retry_text)
    lateinit var retryText: TextView
    @BindView(R.id.user_name)
    lateinit var userName: TextView
    @BindView(R.id.address)
    lateinit var mAddress: TextView
    @BindView(R.id.landmark_txt)
    lateinit var landMarkTv: TextView
    @BindView(R.id.phone_number)
    lateinit var mPhone: TextView
    @BindView(R.id.email_address)
    lateinit var mEmail: TextView
    @BindView(R.id.order_amount_txt)
    lateinit var mOrderAmount: TextView
    @BindView(R.id.wallet_txt)
    lateinit var mWallet: TextView
    @BindView(R.id.tax_txt)
    lateinit var taxText: TextView
    @BindView(R.id.tax_label)
    lateinit var taxLabel: TextView
    @BindView(R.id.wallet_label)
    lateinit var mWalletTv: TextView
    @BindView(R.id.offer_txt)
    lateinit var mOffer: TextView
    @BindView(R.id.offer_label)
    lateinit var mOfferTv: TextView
    @BindView(R.id.delivery_charge_txt)
    lateinit var mDeliveryCharge: TextView
    @BindView(R.id.grant_total_txt)
    lateinit var mTotalAmount: TextView
    @BindView(R.id.store_label)
    lateinit var mStoreLabel: TextView
    @BindView(R.id.order_id)
    lateinit var mOrderId: TextView
    @BindView(R.id.cancel_item_label)
    lateinit var cancelItemLabel: TextView
    @BindView(R.id.cancel_item_txt)
    lateinit var cancelItemText: TextView
    @BindView(R.id.arrow)
    lateinit var arrow: ImageView

    /**
     * The in-flight track-order call. It is replaced on each retry and disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    override fun setLayout(): Int {
        return R.layout.activity_invoice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding must precede every view access below, including the retry listeners and the list
        // setup.
        ButterKnife.bind(this)
        // As on Order details, an "Order_id" extra picks the order; without one the stored order
        // is shown.
        intent.getStringExtra("Order_id")?.let { appRepository.orderId = it }
        mFoodRv.layoutManager = LinearLayoutManager(this)
        // The retry text and the retry image both re-run the whole request and replace disposable.
        retryText.setOnClickListener { requestInvoice() }
        retryImage.setOnClickListener { requestInvoice() }
        requestInvoice()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Shows or hides the customer's details under the grey bar.
     */
    @OnClick(R.id.grey_bg)
    fun onClickCustomerDetails() {
        // The arrow points down at 0° when the details are closed and is turned 180° when they are
        // open. The first tap acts on whatever visibility the layout starts with.
        if (profileLayout.visibility == View.VISIBLE) {
            profileLayout.visibility = View.GONE
            arrow.rotation = 0f
        } else {
            profileLayout.visibility = View.VISIBLE
            arrow.rotation = 180f
        }
    }

    private fun requestInvoice() {
        // The order id is read at request time, so the extra applied in onCreate is what every
        // retry asks for.
        val request = Request()
        request.lang = appRepository.language
        request.orderid = appRepository.orderId
        showProgress()
        // Work runs on Schedulers.io() and results are observed on the main thread, because both
        // handlers touch views.
        disposable = ApiClient.getApiInterface().requestTrackOrder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseResponse ->
                hideProgress()
                // A reply that arrives but carries a non-200 code shows the server's message in
                // the error layout instead of the card.
                if (baseResponse.code == 200) {
                    showInvoice(baseResponse.data)
                } else {
                    showErrorLayout(baseResponse.message)
                }
            }, { e ->
                hideProgress()
                // The order of the cases matters. SocketTimeoutException is a subclass of
                // IOException, so it must be tested first to get the time-out text instead of the
                // general network text. HTTP errors are turned into a message from the error body
                // by NetworkUtils.
                showErrorLayout(
                    when (e) {
                        is HttpException -> NetworkUtils.getErrorMessage(e.response()!!.errorBody())
                        is SocketTimeoutException -> ResourceUtils.getString(R.string.time_out_error)
                        is IOException -> ResourceUtils.getString(R.string.network_error)
                        else -> e.message
                    }
                )
            })
    }

    private fun showInvoice(order: OrderTrackResponse) {
        // The error layout is hidden here so that a successful retry replaces an earlier failure.
        errorLayout.visibility = View.GONE
        mContainer.visibility = View.VISIBLE
        // The order id shown comes from the repository, not from the response.
        mOrderId.text = appRepository.orderId
        mStoreLabel.text = order.store_name
        userName.text = order.customer_name
        mAddress.text = order.address
        landMarkTv.text = order.landmark
        mPhone.text = order.phonenumber
        mOrderAmount.text = order.subtotal
        mOffer.text = order.offer
        mDeliveryCharge.text = order.del_fee
        mTotalAmount.text = order.grandtotal
        // One block per product, e.g. "2 x Burger  THB 120", listing the extras of all its options.
        val products = order.item.map { item ->
            InvoiceProductOption(
                "${item.quantity} x ${item.productname}  $CURRENCY${item.price}",
                item.productoption.flatMap { it.extra }.map { InvoiceOptionItem(it.name, it.price) }
            )
        }
        val adapter = ProductOptionAdapter(this)
        // The adapter receives the product blocks, the item count and the same currency prefix
        // used in the block titles.
        adapter.setInvoiceProductOption(products, order.item.size, CURRENCY)
        mFoodRv.adapter = adapter
    }

    /**
     * Hides the invoice card and shows the message with the retry controls. The text may be null.
     */
    private fun showErrorLayout(msg: String?) {
        mContainer.visibility = View.GONE
        errorLayout.visibility = View.VISIBLE
        errorText.text = msg
    }

    companion object {
        // Amounts read "THB 120", as on Home.
        private const val CURRENCY = "THB "
    }
}
