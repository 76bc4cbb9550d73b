/*
 * Defines the three roles of an MVP split for the home screen: a View that shows outcomes, a
 * Presenter that starts requests and relays results, and a Model that performs the calls through
 * an ApiInterface. Most Presenter request methods have a Model counterpart that takes the
 * ApiInterface as an extra first argument. Most of the View's callbacks have a matching Presenter
 * method, so a result passes from Model to Presenter to View. Some names differ between layers,
 * such as onSuccessStatusChange in the Presenter and onSuccessStatusChangeResponse in the View.
 */
package com.dorbevia.delivery.ui.home.mvp

import com.dorbevia.delivery.base.RiderBaseView
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.home.HomeResponse
import com.dorbevia.delivery.model.neworders.NewOrderAcceptResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse

interface HomeContractor {

    interface Presenter {

        fun requestProfile()

        fun requestHomeSummary()

        fun requestOrderNew()

        /**
         * apiError is overloaded: one form takes an Int and the other takes a nullable String.
         */
        fun apiError(errMsg: Int)

        fun apiError(errMsg: String?)

        fun close()

        fun requestChangeStatus(status: String)

        /**
         * The arguments go status, reason, orderId, which is the order the Model's version takes
         * after its ApiInterface.
         */
        fun requestAcceptRejectOrder(status: String, reason: String, orderId: String)

        fun refreshOrderNew()

        fun onSuccessHomeResponse(homeResponse: HomeResponse)

        fun onFailedHomeResponse(msg: String)

        fun onSuccessOrderNewResponse(acceptNewResponse: NewOrderAcceptResponse)

        fun onFailedOrderNewResponse(msg: String)

        /**
         * Unlike the other failure callbacks, this one takes a nullable message, and the View has
         * no matching profile-failure method.
         */
        fun onFailedProfileResponse(message: String?)

        fun onSuccessProfileResponse(profileResponse: ProfileDetailResponse)

        /**
         * The orderId comes back with the message so the View can tell which order the result
         * belongs to.
         */
        fun onSuccessAcceptRejectOrderResponse(msg: String, orderId: String)

        fun onFailedAcceptRejectOrderResponse(msg: String)

        fun onSuccessStatusChange(msg: String)

        fun onFailedStatusChange(msg: String)

        fun updateFCM(fcmId: String)

        fun onSuccessUpdateFCM(msg: String)

        fun onFailedUpdateFCM(msg: String)

        /**
         * The outcome of this request comes back through onFailedchangeStatus and
         * onSuccesschangeStatus below.
         */
        fun changeReceivedStatus(orderId: String)

        fun onFailedchangeStatus(msg: String)

        fun onSuccesschangeStatus(msg: String)

    }

    /**
     * Extends RiderBaseView, so an implementer also has to provide that base contract.
     */
    interface View : RiderBaseView {

        fun onSuccessHomeResponse(homeResponse: HomeResponse)

        fun onFailedHomeResponse(msg: String)

        fun onSuccessOrderNewResponse(acceptNewResponse: NewOrderAcceptResponse)

        fun onFailedOrderNewResponse(msg: String)

        fun onSuccessProfileResponse(profileResponse: ProfileDetailResponse)

        fun onSuccessAcceptRejectOrderResponse(msg: String, orderId: String)

        fun onFailedAcceptRejectOrderResponse(msg: String)

        fun exitAppOnSignOut()

        fun onSuccessStatusChangeResponse(msg: String)

        fun onFailedStatusChangeResponse(msg: String)

        fun onSuccessUpdateFCM(msg: String)

        fun onFailedUpdateFCM(msg: String)

        fun onFailedchangeStatus(msg: String)

        fun onSuccesschangeStatus(msg: String)

    }


    /**
     * Every request method here receives the ApiInterface to call, while close takes no arguments.
     */
    interface Model {

        fun requestProfile(apiInterface: ApiInterface)

        fun requestHomeSummary(apiInterface: ApiInterface)

        fun requestOrderNew(apiInterface: ApiInterface)

        fun close()

        fun requestAcceptRejectOrder(apiInterface: ApiInterface, status: String, reason: String, orderId: String)

        fun updateFCM(apiInterface: ApiInterface, fcmId: String)

        fun changeReceivedStatus(apiInterface: ApiInterface, orderId: String)

    }

}
