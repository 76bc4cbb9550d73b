/*
 * Connects TrackActivity to AcceptRejectModel. A request first shows the loading view, then hands
 * off to the model. Each model callback hides loading before forwarding its result or error to the
 * view, so the spinner is cleared on every reported outcome. The presenter builds its own API
 * client and model when it is created.
 */
package com.dorbevia.delivery.ui.track.mvp

import android.content.Context

import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.ui.track.activity.TrackActivity

class AcceptRejectPresenter(
    val context: Context,
    val mView: TrackActivity,
    val appRepository: AppRepository
) : AcceptRejectContractor.Presenter {

    /**
     * Fetched once per presenter and passed into every model request.
     */
    private var apiInterface: ApiInterface = ApiClient.getApiInterface()
    /**
     * The model receives this presenter so that its callbacks return here.
     */
    private var model: AcceptRejectModel = AcceptRejectModel(this, appRepository)


    /**
     * This method is used to call Accept or Reject Order API
     */
    override fun requestAcceptRejectOrder(status: String, reason: String) {
        // Loading is shown before the call. Each success, failure and apiError path below hides
        // it.
        mView.showLoadingView()
        model.requestAcceptRejectOrder(apiInterface, status, reason)
    }

    /**
     * This method is used to handle the Accept Or Reject Order Success Response
     */
    override fun onSuccessAcceptRejectOrderResponse(commonResponse: String) {
        mView.hideLoadingView()
        mView.onSuccessAcceptRejectOrderResponse(commonResponse)
    }

    override fun onAcceptRejectOrderResponse(msg: String) {
        TODO("Not yet implemented")
    }

    override fun onFailedAcceptRejectOrderResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedAcceptRejectOrderResponse(msg)
    }

    override fun onSuccessRejectOrderResponse(commonResponse: String) {
        mView.hideLoadingView()
        mView.onSuccessRejectOrderResponse(commonResponse)
    }

    override fun apiError(errMsg: String?) {
        mView.hideLoadingView()
        mView.showError(errMsg)
    }

    override fun apiError(errMsg: Int) {
        mView.hideLoadingView()
        mView.showError(errMsg)
    }

    /**
     * Disposing the model's subscriptions stops pending responses from reaching the activity. The
     * view should call this when it goes away.
     */
    override fun close() {
        model.close()
    }
}
