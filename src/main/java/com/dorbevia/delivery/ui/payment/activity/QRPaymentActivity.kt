/*
 * Shows a payment page in a WebView for the order passed in the launching intent. onCreate reads
 * the "orderId" extra, copies it to the repository, and asks a new presenter for the QR link. The
 * presenter answers through onSuccessQRResponse, which keeps the returned order_id and loads
 * qrcontent into the WebView. When a finished page's URL contains "/checkout", the activity moves
 * to TrackActivity with both ids. The other result callbacks only print or log.
 */
package com.dorbevia.delivery.ui.payment.activity

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.qrpayment.QRPaymentResponse
import com.dorbevia.delivery.model.qrpayment.QRStatusResponse
import com.dorbevia.delivery.ui.payment.mvp.qrcode.QRPaymentPresenter
import com.dorbevia.delivery.ui.track.activity.TrackActivity

class QRPaymentActivity : RiderBaseActivity() {
    private lateinit var bckBtn: ImageView
    private lateinit var webView : WebView
    private lateinit var orderId : String
    private lateinit var kb_orderID : String
    private lateinit var presenter : QRPaymentPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null) {
            // The cast requires the extra to be present and to be a String. Only when extras exist
            // is the presenter built and the link requested.
            orderId = intent.extras!!.get("orderId") as String

            appRepository.orderId = orderId
            presenter = QRPaymentPresenter(context,this,appRepository)
            presenter.getLinkQr(orderId)

        }
        // Must follow super.onCreate, which is expected to inflate the layout returned by
        // setLayout.
        bckBtn = findViewById(R.id.tv_qr_code_back_btn)
        initfunction()
    }

    private fun initfunction() {

        bckBtn.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Calls the base class's onBackPressed directly, so this button leaves at once and
                // skips the WebView history check in this class's override.
                super@QRPaymentActivity.onBackPressed()
            }
        })
    }

    override fun setLayout(): Int {

        return R.layout.activity_payment_qr
    }
    override fun onBackPressed() {
        // Looks the WebView up by id instead of using the lateinit webView field. That field is
        // set only after the QR response arrives, and reading it before then would throw.
        if(findViewById<WebView>(R.id.wb_payment_kb).canGoBack()){
            findViewById<WebView>(R.id.wb_payment_kb).goBack()
        }else{
            super.onBackPressed()
        }
    }
    fun onSuccessQRResponse(qrPaymentResponse: QRPaymentResponse) {
        // Must be stored before the page loads, because onPageFinished passes kb_orderID to the
        // tracking screen.
        kb_orderID =qrPaymentResponse.order_id
        val url = qrPaymentResponse.qrcontent
        println(url)
        webViewgenerate(qrPaymentResponse)

    }
    fun onSuccessQRStatusResponse(qrStatusResponse: QRStatusResponse) {

        println(qrStatusResponse)

    }
    fun onFailedQRResponse(msg: String) {
        Log.d("QRFailed",msg)
    }

    fun apiError(msg: String) {
        Log.d("API ERROR",msg)
    }
    @SuppressLint("SetJavaScriptEnabled")
    fun webViewgenerate(qrPaymentResponse: QRPaymentResponse){
        val url = qrPaymentResponse.qrcontent
        println(url)

        webView = findViewById(R.id.wb_payment_kb)

        var webSettings : WebSettings = webView.settings
        webSettings.javaScriptEnabled = true

        // Keeps every navigation inside this WebView. Both overrides load the URL themselves and
        // return true. The WebResourceRequest overload is used on API 24 and later, and the String
        // overload on older versions.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }
            @TargetApi(Build.VERSION_CODES.N)
            override fun  shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request!!.url.toString())
                return true
            }
            override fun  shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                view?.loadUrl(url)
                return true
            }
            override fun onPageFinished(view: WebView?, url: String?) {

                // Reaching the checkout page means the payment is done; continue to order tracking
                if(url!!.contains("/checkout")) {
                    // orderId is the id from the intent, and kb_orderID is the id from the QR
                    // response.
                    changeToTrackActivitywithKBid(TrackActivity::class.java,orderId,kb_orderID)

                }

                super.onPageFinished(view, url)
            }
        }
        // Starts the first load; the client above handles this load and every later one.
        webView.loadUrl(qrPaymentResponse.qrcontent)

    }

}
