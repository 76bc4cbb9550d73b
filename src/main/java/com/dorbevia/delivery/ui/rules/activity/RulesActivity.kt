package com.dorbevia.delivery.ui.rules.activity

import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.webkit.WebView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.rules.Data
import com.dorbevia.delivery.ui.rules.mvp.RulesPresenter

import kotlin.text.Charsets

/**
 * <h1>RulesActivity</h1>
 *
 * <p>
 * RulesActivity used load the rider rules details from activity
 * 1. requestRiderRules at onCreate Method
 * 2. onSuccessRulesResponse method helps to convert the base64 string to string and load the string to web view
 * 3. onFailedRulesResponse method used to show toast message from response
 * </p>
 */

class RulesActivity : RiderBaseActivity() {
    private lateinit var presenter: RulesPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created before the request because the request callbacks reach this
        // activity through it.
        this.presenter= RulesPresenter(getContext(), this, appRepository)
        presenter.requestRiderRules()

    }

    override fun onDestroy() {
        presenter.close()
        super.onDestroy()
    }

    /**
     * <h1>onSuccessRulesResponse </h1>
     * <p>
     * When we get success response from rest api call
     * convert base 64 string to string and load string to web view
     * </p>
     *
     * @param rulesResponse
     *          get response from rest api using retrofit
     */
    fun onSuccessRulesResponse(rulesResponse : Data){
        val wvContent = findViewById<View>(R.id.wv_rider_rules_content) as WebView
        // Rules must be present; a null value throws here, and invalid base64 makes decode throw
        // IllegalArgumentException.
        val base64Encoded = rulesResponse.rules!!
        val decoded = Base64.decode(base64Encoded, Base64.DEFAULT)
        val html = String(decoded, Charsets.UTF_8)
        // JavaScript is enabled so scripts embedded in the rules html run.
        wvContent.settings.javaScriptEnabled = true
        wvContent.settings.loadWithOverviewMode = true
        wvContent.settings.useWideViewPort = true
        wvContent.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        wvContent.isScrollbarFadingEnabled = false;
        // A null base url gives the loaded html no origin, and the encoding passed must match the
        // UTF-8 used to decode the bytes.
        wvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * <h1>onFailedRulesResponse </h1>
     * <p>
     * When we get failed response from rest api call
     * show toast the msg of response
     * </p>
     *
     * @param msg
     *          get response msg  if rest api failed
     */
    fun onFailedRulesResponse(msg : String){
        showErrorToast(msg)
    }

    override fun setLayout(): Int {
        return R.layout.activity_rules
    }

    /**
     * <h1>showLoadingView</h1>
     * <p>
     * show loading
     * </p>
     */
    fun showLoadingView() {
        showProgress()
    }


    /**
     * <h1>hideLoadingView</h1>
     * <p>
     * hide loading
     * </p>
     */
    fun hideLoadingView() {
        hideProgress()

    }
    private fun getScale() : Int{
        val display =
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val width = display.width
        // The division is integer division before conversion, so a 1080 pixel width gives 3 and
        // then 300, while widths under 360 give 0.
        var scale = (width / 360).toDouble()
        scale *= 100
        return scale.toInt()
    }

}
