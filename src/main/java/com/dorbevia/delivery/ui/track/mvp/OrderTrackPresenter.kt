/*
 * Presenter between TrackActivity and OrderTrackModel: each request method (most of them after
 * showing the activity's loading view) hands the call to the model together with the one
 * ApiInterface created with the presenter. The model answers through the on... and apiError
 * callbacks, which most often hide the loading view and pass the result on to the activity.
 * requestOrderRiderLoc and requestTrackMapOrder skip the loading view, so they can refresh without
 * blocking the screen. The QR status callbacks and the track and profile success callbacks leave
 * the loading view as it is, so hiding it there is left to the activity's handlers.
 */
package com.dorbevia.delivery.ui.track.mvp

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.directions.DirectionResponse
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.model.trackOrder.UpdateStatusRequest
import com.dorbevia.delivery.ui.track.activity.TrackActivity
import com.dorbevia.delivery.util.NetworkUtils

class OrderTrackPresenter(val context: Context, val mView: TrackActivity, val appRepository: AppRepository) : OrderTrackContractor.Presenter {

    private var request: UpdateStatusRequest? = null

    /**
     * Fetched once at construction and shared by every request the model makes for this screen.
     */
    private var apiInterface: ApiInterface = ApiClient.getApiInterface()

    /**
     * The model receives this presenter as its callback target, so its results come back through
     * the methods below.
     */
    private var model: OrderTrackModel = OrderTrackModel(this, appRepository)

    override fun requestTrackOrder() {
        mView.showLoadingView()
        model.requestTrackOrder(apiInterface)
    }

    override fun requestOrderRiderLoc() {
        // Same model call as requestTrackOrder but with no loading view, so a rider-location
        // refresh does not show the progress indicator.
        model.requestTrackOrder(apiInterface)
    }

    override fun requestTrackMapOrder() {
        model.requestMapTrackOrder(apiInterface)
    }

    override fun updateOrderDetails() {
        mView.showLoadingView()
        model.updateOrderDetails(apiInterface)
    }

    override fun requestUpdatePayment() {
        mView.showLoadingView()
        model.requestUpdatePayment(apiInterface)
    }

    override fun requestProfile() {
        mView.showLoadingView()
        model.requestProfile(apiInterface)
    }

    override fun requestRetryCharge() {
        mView.showLoadingView()
        model.requestRetryCharge(apiInterface)
    }

    override fun requestChangeStatus(status: String) {
        mView.showLoadingView()
        model.requestChangeStatus(apiInterface, status)
    }

    override fun onSuccessTrackResponse(trackResponse: OrderTrackResponse) {
        // Leaves the loading view untouched; only the failure path through onFailedHomeResponse
        // hides it.
        mView.onSuccessTrackResponse(trackResponse)
    }

    override fun onSuccessReportOrder(commonResponse: String) {
        mView.hideLoadingView()
        mView.onSuccessRejectOrderResponse(commonResponse)
    }

    override fun onSuccessUpdatePaymentResponse(commonResponse: String) {
        mView.hideLoadingView()
        mView.onSuccessUpdatePaymentStatusResponse(commonResponse)
    }

    override fun onSuccessCardFailedResponse(cardStatus: String) {
        mView.hideLoadingView()
        mView.onSuccessCardFailedResponse(cardStatus)
    }

    override fun onSuccessPaymentStatusResponse(commonResponse: String) {
        this.mView.hideLoadingView()
        mView.onSuccessPaymentStatusUpdateResponse(commonResponse)
    }

    /**
     * Hides the loading view and shows the server's message.
     */
    fun onFailedPaymentStatusResponase(message: String?) {
        mView.hideLoadingView()
        mView.showErrorToast(message)
    }

    fun onSuccessStatusChange(message: String) {
        mView.hideLoadingView()
        mView.onSuccessStatusChangeResponse(message)
    }

    fun onFailedStatusChange(message: String?) {
        mView.hideLoadingView()
        mView.onFailedStatusChangeResponse(message)
    }

    override fun onSuccessProfileResponse(profileResponse: ProfileDetailResponse) {
        mView.onSuccessProfileResponse(profileResponse)
    }

    override fun onSuccessRetryCharge(msg: String) {
        mView.hideLoadingView()
        mView.onSuccessRetryCharge(msg)
    }

    override fun onFailedRetryCharge(msg: String) {
        mView.hideLoadingView()
        mView.onFailedRetryCharge(msg)
    }

    override fun onFailedProfileResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedProfileResponse(msg)
    }

    override fun onFailedHomeResponse(msg: String) {
        // Track-order failures arrive here and go to the view's track-order failure handler.
        mView.hideLoadingView()
        mView.onFailedTrackOrderResponse(msg)
    }

    override fun callPhone(phone: String){
        // ACTION_CALL dials straight away, which Android allows only with the CALL_PHONE
        // permission; without SIM support the user gets the mobile_call message instead.
        if (NetworkUtils.isSimSupport(context)) {
            val intent = Intent(Intent.ACTION_CALL)
            // For example, phone "0123" becomes the URI "tel:0123".
            intent.data = Uri.parse("tel:" + phone)
            context.startActivity(intent)
        } else {
            mView.showError(context.getString(R.string.mobile_call))
        }
    }

    fun onSuccessTrackMapResponse(directionResponse: DirectionResponse) {
        mView.hideLoadingView()
        mView.onSuccessTrackMapResponse(directionResponse)
    }

    override fun apiError(errMsg: String) {
        mView.hideLoadingView()
        mView.apiError(errMsg)
    }

    /**
     * The integer overload goes to showError, while the String overload goes to the view's own
     * apiError.
     */
    override fun apiError(errMsg: Int) {
        mView.hideLoadingView()
        mView.showError(errMsg)
    }

    override fun close() {
        // Hands teardown to the model, so call it when the view is being destroyed.
        model.close()
    }

    override fun onSuccessOrderDetailsResponse(commonResponse: String) {
        mView.hideLoadingView()
        // The response text is dropped; the view is only told that the update succeeded.
        mView.onSuccessOrderDetailsResponse()
    }

    override fun onSuccessShowConfirmResponse(commonResponse: String) {
        mView.hideLoadingView()
        mView.onSuccessShowConfirmResponse(commonResponse)
    }

    override fun checkQRStatus(orderId: String,kb_order_id: String) {
        mView.showLoadingView()
        model.checkQRStatus(apiInterface, orderId, kb_order_id)
    }

    override fun onSuccessQRStatusResponse(msg: String) {
        // Loading view is not hidden here or in the failure callback, although checkQRStatus shows
        // it.
        mView.onSuccessQRStatusResponse(msg)
    }

    override fun onFailedQRStatusResponse(msg: String) {
        mView.onFailedQRStatusResponse(msg)
    }

    fun onFailedOrderDetailsResponse(message: String?) {
        mView.hideLoadingView()
        mView.onFailedOrderDetailsResponse(message)
    }

}
