/*
 * Sits between AcademyActivity and AcademyModel. It builds the model with itself as the callback
 * target, plus an ApiInterface from ApiClient. requestAcademy shows loading and starts the fetch.
 * Success forwards the response to the view, while both failure paths log the message and show it
 * as an error. close disposes the model's subscriptions, after which no further callbacks arrive.
 */
package com.dorbevia.delivery.ui.academy.mvp

import android.content.Context
import android.util.Log

import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.academy.AcademyResponse
import com.dorbevia.delivery.ui.academy.activity.AcademyActivity

class AcademyPresenter(
    context: Context,
    val mView: AcademyActivity,
    val appRepository: AppRepository
) : AcademyContractor.Presenter {

    val TAG = "AcademyPresenter:"

    private var apiInterface: ApiInterface = ApiClient.getApiInterface()
    /**
     * The model only stores this presenter for callbacks. Nothing is sent until requestAcademy.
     */
    private var model = AcademyModel(this, appRepository)

    override fun requestAcademy() {
        // The loading view is hidden again by every outcome: success, a failed code or apiError.
        mView.showLoadingView()
        model.requestAcademy(apiInterface)
    }

    override fun onSuccessAcademyResponse(academyResponse: AcademyResponse) {
        mView.hideLoadingView()
        mView.onSuccessAcademyResponse(academyResponse)
    }

    /**
     * Failures are logged and shown on the view's error dialog.
     */
    override fun onFailedAcademyResponse(msg: String) {
        Log.i(TAG, msg)
        mView.hideLoadingView()
        mView.showError(msg)
    }

    /**
     * Called by the model for HTTP, timeout, network and other errors. The message may be null.
     */
    fun apiError(errorMessage: String?) {
        Log.i(TAG, "Error " + errorMessage)
        mView.hideLoadingView()
        mView.showError(errorMessage)
    }

    override fun close() {
        model.close()
    }

}
