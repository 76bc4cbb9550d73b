/*
 * Holds a context and repository and exposes checkStatus to page JavaScript. WebAppInterface must
 * be called first to fill these lateinit fields. checkStatus only builds a QRPaymentPresenter
 * around a newly constructed QRPaymentActivity.
 */
package com.dorbevia.delivery.ui.payment.mvp

import android.content.Context
import android.webkit.JavascriptInterface

import com.dorbevia.delivery.data.source.AppDataSource
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource
import com.dorbevia.delivery.ui.payment.activity.QRPaymentActivity
import com.dorbevia.delivery.ui.payment.mvp.qrcode.QRPaymentPresenter

class QrWebInterface{
    protected lateinit var appDataSource: AppDataSource
    protected lateinit var appRepository: AppRepository
    private lateinit var context : Context
    private lateinit var presenter : QRPaymentPresenter

    /**
     * Despite its name, this is an ordinary method and not a constructor. It must run before
     * checkStatus, or accessing the lateinit context and appRepository throws.
     */
    fun WebAppInterface(context : Context){

        this.context = context
        appDataSource = AppPreferenceDataSource(context)
        appRepository = AppRepository(appDataSource)
    }
    @JavascriptInterface
    fun checkStatus(token: String?) {
        // Building the presenter only fetches the API interface and creates its model; no request
        // is sent here.
        presenter = QRPaymentPresenter(context,QRPaymentActivity(),appRepository)
    }
}
