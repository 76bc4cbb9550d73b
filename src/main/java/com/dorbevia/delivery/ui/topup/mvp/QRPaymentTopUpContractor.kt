/*
 * Pairs the QR top-up presenter with its model. The presenter starts a request for an amount and
 * receives the success, failure and error callbacks, while the model makes the call through a
 * given ApiInterface.
 */
package com.dorbevia.delivery.ui.topup.mvp

import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.qrpayment.QRTopUpResponse

interface QRPaymentTopUpContractor {

    interface Presenter{
        fun getLinkQrTopUp(amt: String)
        fun onSuccessQRResponse(qrTopUpResponse: QRTopUpResponse)
        fun onFailedQRResponse(msg: String)
        fun apiError(msg : String)
    }


    interface Model {
            fun getLinkQrTopUp(apiInterface: ApiInterface, amt: String)
    }
}
