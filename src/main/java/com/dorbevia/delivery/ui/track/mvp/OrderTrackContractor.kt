/*
 * Defines the contracts for the order tracking screen. The view extends RiderBaseView and receives
 * tracking, profile and retry-charge failure results. The presenter exposes request methods for
 * tracking, map tracking, rider location, profile, payment updates, order details, status changes,
 * QR status and charge retries, alongside the result callbacks. The model declares a smaller set
 * of requests: tracking, profile, retry charge and QR status, plus close. Each model call takes
 * the ApiInterface as an argument.
 */
package com.dorbevia.delivery.ui.track.mvp

import com.dorbevia.delivery.base.RiderBaseView
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse

/*
 *   Contractors which will have the definitions of communication between layers
 */
interface OrderTrackContractor {


    /**
     * These four callbacks are the only results this contract lets a presenter hand to the view.
     */
    interface View : RiderBaseView {
        fun onSuccessTrackResponse(trackResponse: OrderTrackResponse)
        fun onFailedHomeResponse(msg: String)
        fun onSuccessProfileResponse(profileResponse: ProfileDetailResponse)
        fun onFailedRetryCharge(msg: String)
    }

    interface Presenter {
        /**
         * As in the accept/reject contract, errors arrive as a string resource id or as text, but
         * here the text overload does not allow null.
         */
        fun apiError(errMsg: Int)
        fun apiError(errMsg: String)
        fun onSuccessTrackResponse(trackResponse: OrderTrackResponse)
        fun onFailedHomeResponse(msg: String)
        fun onSuccessShowConfirmResponse(commonResponse: String)
        fun onSuccessReportOrder(commonResponse: String)
        fun callPhone(phone: String)
        fun onSuccessProfileResponse(profileResponse: ProfileDetailResponse)
        fun onFailedProfileResponse(msg: String)
        fun onSuccessRetryCharge(msg: String)
        fun onFailedRetryCharge(msg: String)
        /**
         * Releases work held by the model.
         */
        fun close()
        fun onSuccessUpdatePaymentResponse(commonResponse: String)
        fun requestRetryCharge()
        fun onSuccessPaymentStatusResponse(commonResponse: String)
        fun onSuccessOrderDetailsResponse(commonResponse: String)
        fun requestOrderRiderLoc()
        fun requestTrackOrder()
        fun requestTrackMapOrder()
        fun requestProfile()
        fun requestUpdatePayment()
        fun updateOrderDetails()
        fun requestChangeStatus(status: String)
        /**
         * The presenter receives the order id and a second id, and the model's matching method
         * takes the ApiInterface before those two strings.
         */
        fun checkQRStatus(orderId: String, kb_order_id: String)
        fun onSuccessQRStatusResponse(msg: String)
        fun onSuccessCardFailedResponse(commonResponse: String)
        fun onFailedQRStatusResponse(msg: String)

    }

    /**
     * The model declares no method for map tracking, rider location, payment, order details or
     * status changes.
     */
    interface Model {
        fun requestTrackOrder(apiInterface: ApiInterface)
        fun close()
        fun requestProfile(apiInterface: ApiInterface)
        fun requestRetryCharge(apiInterface: ApiInterface)
        fun checkQRStatus(apiInterface: ApiInterface, orderId: String, kb_bank_id: String)
    }

}
