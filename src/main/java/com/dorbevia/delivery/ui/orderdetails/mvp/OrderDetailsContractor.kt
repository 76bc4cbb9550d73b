/*
 * Defines the order-tracking screen's two roles: a Model that sends the track request through a
 * supplied ApiInterface, and a Presenter that receives its results.
 */
package com.dorbevia.delivery.ui.orderdetails.mvp

import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse

interface OrderDetailsContractor {

    interface Model {
        fun requestTrackOrder(apiInterface : ApiInterface)
    }

    interface Presenter {
        fun onSuccessTrackResponse(orderdetailsresponse : OrderTrackResponse)

        fun onFailedHomeResponse(message: String)

        fun requestTrackOrderDetails()

        fun apiError(errorMessage: String?)

    }
}
