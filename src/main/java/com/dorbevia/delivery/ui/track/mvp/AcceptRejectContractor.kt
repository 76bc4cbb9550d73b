/*
 * Declares the accept/reject order contracts. The presenter starts a request and receives success,
 * failure and error callbacks from the model. The model sends the request through a given
 * ApiInterface and releases its work on close.
 */
package com.dorbevia.delivery.ui.track.mvp

import com.dorbevia.delivery.data.rest.ApiInterface

interface AcceptRejectContractor {
    interface Presenter {
        /**
         * The two apiError overloads take either a string resource id or text that may be null.
         */
        fun apiError(errMsg: Int)
        fun requestAcceptRejectOrder(status: String, reason: String)
        fun onAcceptRejectOrderResponse(msg: String)
        fun apiError(errMsg: String?)
        fun close()
        fun onSuccessAcceptRejectOrderResponse(commonResponse: String)
        fun onFailedAcceptRejectOrderResponse(msg: String)
        fun onSuccessRejectOrderResponse(commonResponse: String)
    }

    interface Model {
        fun requestAcceptRejectOrder(apiInterface: ApiInterface, status: String, reason: String)
        fun close()
    }

}
