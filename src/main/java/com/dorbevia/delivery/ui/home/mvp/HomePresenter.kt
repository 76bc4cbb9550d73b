/*
 * Connects the home screen view to HomeModel. Each request method may show the view's loading
 * indicator and then passes the shared ApiInterface to the model. The model reports back through
 * the on… callbacks, which usually hide the indicator and forward the result to the matching view
 * method. Requests that never show the indicator (new orders, received status, FCM update,
 * location post) have callbacks that mostly skip hiding it. The presenter keeps no state beyond
 * the view, repository, API interface and model set in the constructor, and close passes straight
 * to the model.
 */
package com.dorbevia.delivery.ui.home.mvp

import android.content.Context
import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.home.HomeResponse
import com.dorbevia.delivery.model.neworders.NewOrderAcceptResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse

class HomePresenter : HomeContractor.Presenter {

    val context: Context
    val mView: HomeContractor.View

    val appRepository: AppRepository

    private var apiInterface: ApiInterface
    private var model: HomeModel

    constructor(context: Context, mView: HomeContractor.View, appRepository: AppRepository) {
        this.context = context
        this.mView = mView
        this.appRepository = appRepository
        // A single ApiInterface is fetched here and handed to every model call, so all requests
        // from this presenter share it.
        this.apiInterface = ApiClient.getApiInterface()
        // HomeModel gets this presenter as its callback target, which is how its results reach the
        // on… methods below.
        this.model = HomeModel(this, appRepository)
    }

    override fun requestHomeSummary() {
        mView.showLoadingView()
        model.requestHomeSummary(apiInterface)
    }

    override fun requestProfile() {
        mView.showLoadingView()
        model.requestProfile(apiInterface)
    }

    override fun requestOrderNew() {
        model.requestOrderNew(apiInterface)
    }

    /**
     * Sends the same request as requestOrderNew; neither method shows the loading view.
     */
    override fun refreshOrderNew() {
        model.requestOrderNew(apiInterface)
    }

    override fun requestAcceptRejectOrder(status: String, reason: String, orderId: String) {
        mView.showLoadingView()
        model.requestAcceptRejectOrder(apiInterface, status, reason, orderId)
    }

    /**
     * exitApp below hides the loading indicator that this method shows and then tells the view to
     * exit.
     */
    fun signOutApp() {
        mView.showLoadingView()
        model.signOut(apiInterface)
    }

    override fun requestChangeStatus(status: String) {

        mView.showLoadingView()
        model.requestChangeStatus(apiInterface, status)
    }

    fun exitApp() {
        mView.hideLoadingView()
        mView.exitAppOnSignOut()
    }

    override fun onSuccessAcceptRejectOrderResponse(msg: String, orderId: String) {
        mView.hideLoadingView()
        mView.onSuccessAcceptRejectOrderResponse(msg, orderId)
    }

    override fun onFailedAcceptRejectOrderResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedAcceptRejectOrderResponse(msg)
    }

    override fun onSuccessHomeResponse(homeResponse: HomeResponse) {
        mView.hideLoadingView()
        mView.onSuccessHomeResponse(homeResponse)
    }

    override fun onFailedHomeResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedHomeResponse(msg)
    }

    /**
     * Like onSuccesschangeStatus and onSuccessUpdateFCM, this one does not hide the loading view,
     * because the order-new requests never show it.
     */
    override fun onSuccessOrderNewResponse(acceptNewResponse: NewOrderAcceptResponse) {
        mView.onSuccessOrderNewResponse(acceptNewResponse)
    }

    override fun onFailedOrderNewResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedOrderNewResponse(msg)
    }

    override fun onSuccessStatusChange(msg: String) {
        mView.hideLoadingView()
        mView.onSuccessStatusChangeResponse(msg)
    }

    override fun onFailedStatusChange(msg: String) {
        mView.hideLoadingView()
        mView.onFailedStatusChangeResponse(msg)
    }

    override fun onSuccessProfileResponse(profileResponse: ProfileDetailResponse) {
        mView.hideLoadingView()
        mView.onSuccessProfileResponse(profileResponse)
    }

    /**
     * Shows no loading indicator, and its callbacks onSuccesschangeStatus and onFailedchangeStatus
     * only forward the message.
     */
    override fun changeReceivedStatus(orderId: String) {

        model.changeReceivedStatus(apiInterface, orderId)
    }

    override fun onSuccesschangeStatus(msg: String) {

        mView.onSuccesschangeStatus(msg)
    }

    override fun onFailedchangeStatus(msg: String) {

        mView.onFailedchangeStatus(msg)
    }


    override fun updateFCM(fcmId: String) {

        model.updateFCM(apiInterface, fcmId)
    }

    override fun onSuccessUpdateFCM(msg: String) {
        mView.onSuccessUpdateFCM(msg)

    }

    override fun onFailedUpdateFCM(msg: String) {
        mView.onFailedUpdateFCM(msg)

    }

    /**
     * There are two overloads, one for a nullable message string and one for an Int. Both hide the
     * loading view, so an API error clears any pending indicator whichever request started it.
     */
    override fun apiError(errMsg: String?) {
        mView.hideLoadingView()
        mView.showError(errMsg)
    }

    override fun apiError(errMsg: Int) {
        mView.hideLoadingView()
        mView.showError(errMsg)
    }

    override fun close() {
        model.close()
    }

    /**
     * Posts through the model without touching the loading view, and no result callback for it
     * appears in this presenter.
     */
    fun postLocation() {
        model.requestToPostData(apiInterface)
    }

    override fun onFailedProfileResponse(message: String?) {
    }
}
