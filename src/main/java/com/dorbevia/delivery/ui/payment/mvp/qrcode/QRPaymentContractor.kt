/*
 * Declares the two MVP roles for the QR payment flow. The Presenter starts the link and status
 * requests and receives their four kinds of result. The Model performs those two requests against
 * an ApiInterface.
 */
package com.dorbevia.delivery.ui.payment.mvp.qrcode

import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.qrpayment.QRPaymentResponse
import com.dorbevia.delivery.model.qrpayment.QRStatusResponse

interface QRPaymentContractor {
    interface Presenter{
        fun getLinkQr(orderId : String )
        /**
         * kb_bank_id is the id the model sends as kb_order_id.
         */
        fun checkStatus(orderId: String, kb_bank_id: String)
        fun onSuccessQRStatusResponse(qrResponse: QRStatusResponse)
        fun onSuccessQRResponse(qrResponse: QRPaymentResponse)
        fun onFailedQRResponse(msg: String)
        fun apiError(msg: String)
    }
    interface Model{
        fun getLinkQr (apiInterface : ApiInterface, orderId : String)
        fun checkStatus(apiInterface : ApiInterface, orderId : String, kb_bank_id: String)
    }
}
