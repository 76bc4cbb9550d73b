/*
 * Opens a QR payment page for a top-up. The amount comes from the "Amount" intent extra, and the
 * presenter requests a payment link for it. On success, the response's qrcontent URL is loaded
 * into a JavaScript-enabled WebView. The top-up id from the response is kept, so that when a
 * loaded page's URL contains "/checkout" the screen moves to WalletActivity with that id. All
 * navigation inside the page stays in the same WebView.
 */
package com.dorbevia.delivery.ui.topup.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.qrpayment.QRTopUpResponse
import com.dorbevia.delivery.ui.topup.mvp.QRPaymentTopUpPresenter
import com.dorbevia.delivery.ui.wallet.activity.WalletActivity

class QRPaymentTopUpActivity : RiderBaseActivity() {
    private lateinit var presenter: QRPaymentTopUpPresenter
    private lateinit var webView: WebView
    private lateinit var topupId:String
    private lateinit var amt:String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras != null){
            amt = intent.extras!!["Amount"] as String
        }
        presenter = QRPaymentTopUpPresenter(context,this,appRepository)
        presenter.getLinkQrTopUp(amt)
        initfunction()

    }

    fun initfunction(){
        val btn: ImageView = findViewById(R.id.tv_topup_qr_back_btn)
        btn.setOnClickListener {
            onBackPressed()
        }
    }

    fun onSuccessQRResponse(qrTopUpResponse: QRTopUpResponse){
        // Stored before the page loads because onPageFinished reads topupId once the checkout URL
        // appears.
        topupId = qrTopUpResponse.topup_id
        webViewgenerate(qrTopUpResponse)


    }

    fun apiError(msg:String){
        showErrorToast(msg)
    }

    fun webViewgenerate(qrTopUpResponse: QRTopUpResponse){
        val url = qrTopUpResponse.qrcontent
        println(url)
        webView = findViewById(R.id.wb_topup_qr_kb)
        webView.settings.javaScriptEnabled = true


        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }


            // the checkout page means the payment is done; go to the wallet with the top-up id
            override fun onPageFinished(view: WebView?, url: String?) {
                with(url) {
                    // This is a substring match, so any finished URL containing "/checkout", for
                    // example one ending in "/pay/checkout?ref=1", triggers the move to the
                    // wallet.
                    if (this?.contains("/checkout")!!) {
                        this@QRPaymentTopUpActivity.changeToTrackActivitywithTPid(
                            WalletActivity::class.java,topupId)
                    }
                }
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Loading the URL here and returning true keeps links inside this WebView instead
                // of an outside browser; the two overloads cover the request-based and the older
                // string-based callbacks.
                view?.loadUrl(request!!.url.toString())
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

        }

        // this will load the url of the website
        webView.loadUrl(qrTopUpResponse.qrcontent)

    }


    fun onFailedQRResponse(msg:String){

    }
    override fun setLayout(): Int {
        return R.layout.activity_top_up_qr
    }
}
