/*
 * Declares the three MVP roles for the delivered-orders screen. The Presenter asks the Modal for
 * data and the Modal reports back through the Presenter's success, error and session callbacks.
 * The Presenter then drives the View, which adds onSuccessDeliveredOrders to the base view.
 */
package com.dorbevia.delivery.ui.deliveredorder.mvp

import com.dorbevia.delivery.base.RiderBaseView
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.deliveredorders.DeliveredOrderRequest
import com.dorbevia.delivery.model.deliveredorders.DeliveredResponse
import io.reactivex.disposables.Disposable

interface DeliveredOrderContractor {

    interface View : RiderBaseView {
        fun onSuccessDeliveredOrders(deliveredResponse: DeliveredResponse)
    }

    interface Presenter {
        fun getDeliveredOrders()

        fun deliveredOrderSuccess(response: BaseResponse<DeliveredResponse>)

        fun deliveredOrderError(msg: String?)

        /**
         * A 401 in the body: the rider's session was taken over on another device.
         */
        fun loggedInByOtherError(msg: String?)

        fun close()
    }

    interface Modal {
        /**
         * Starts the request and returns its Disposable. The outcome arrives later through the
         * Presenter callbacks.
         */
        fun requestDeliveredOrders(request: DeliveredOrderRequest): Disposable

        fun close()
    }
}
