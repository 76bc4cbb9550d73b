/*
 * Connects QRPaymentActivity to QRPaymentModel. Construction obtains the API interface and creates
 * a model bound to this presenter. Request methods hand that interface and their ids to the model.
 * Each result callback passes straight through to the activity method of the same name, on the
 * main thread where the model delivers it.
 */
package com.dorbevia.delivery.ui.payment.mvp.qrcode

import android.content.Context

import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.qrpayment.QRPaymentResponse
import com.dorbevia.delivery.model.qrpayment.QRStatusResponse
import com.dorbevia.delivery.ui.payment.activity.QRPaymentActivity

class QRPaymentPresenter (val context: Context, val mView : QRPaymentActivity, val appRepository: AppRepository) :
    QRPaymentContractor.Presenter {
    private var apiInterface: ApiInterface
    private var model: QRPaymentModel

    /**
     * Runs at construction, so apiInterface and model are ready before getLinkQr or checkStatus
     * can be called.
     */
    init {
        apiInterface = ApiClient.getApiInterface()
        model = QRPaymentModel(this,appRepository)
    }
    override fun getLinkQr( orderId : String) {
        model.getLinkQr(apiInterface,orderId)
    }
    override fun checkStatus( orderId: String, kb_bank_id: String) {
        // The combined string is only printed; the model still receives both ids separately.
        val request ="$orderId"+" --- "+"$kb_bank_id"
        println(request)
        model.checkStatus(apiInterface,orderId,kb_bank_id)
    }
    override fun onSuccessQRStatusResponse(qrResponse: QRStatusResponse) {

        mView.onSuccessQRStatusResponse(qrResponse)
    }
    override fun onSuccessQRResponse(qrResponse: QRPaymentResponse) {
        mView.onSuccessQRResponse(qrResponse)
    }
    override fun onFailedQRResponse(msg: String) {
        mView.onFailedQRResponse(msg)
    }
    override fun apiError(msg: String) {
        mView.apiError(msg)
    }
}
