/*
 * Exposes two methods to page JavaScript when added to a WebView as a JavaScript interface. One
 * shows given HTML text in an alert that cannot be dismissed by cancelling. The other forwards a
 * token check to the receiver supplied at construction.
 */
package com.dorbevia.delivery.ui.payment.interface_

import android.app.AlertDialog
import android.content.Context
import android.webkit.JavascriptInterface

class QRWebAppInterface {
    private val context : Context
    private val webAppTokenReceiver : QRWebTokenReceiver

    constructor(context : Context, webAppTokenReceiver : QRWebTokenReceiver){
        this.context = context
        this.webAppTokenReceiver = webAppTokenReceiver
    }
    @JavascriptInterface
    fun boundMethod(html: String?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("HTML")
            .setMessage(html)
            .setPositiveButton(android.R.string.ok, null)
            .setCancelable(false)
            .create()
            .show()
    }
    @JavascriptInterface
    fun checkToken() {
        // JavaScript interface methods run on the WebView's bridge thread, so onCheck is called
        // off the main thread.
        webAppTokenReceiver.onCheck()
    }

}
