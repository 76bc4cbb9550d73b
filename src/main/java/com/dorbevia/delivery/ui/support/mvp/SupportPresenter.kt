/*
 * Sits between SupportActivity and SupportModel. Each request shows the loading view and hands the
 * shared ApiInterface to the model. Each model callback hides the loading view before forwarding
 * the result to the activity. The presenter builds its own model at construction and passes itself
 * as the callback target; close must be called to dispose of pending calls.
 */
package com.dorbevia.delivery.ui.support.mvp

import android.content.Context

import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.support.SupportContactResponse
import com.dorbevia.delivery.ui.support.activity.SupportActivity

class SupportPresenter(val context: Context, val mView: SupportActivity, val appRepository: AppRepository) : SupportContractor.Presenter {

    private var apiInterface: ApiInterface = ApiClient.getApiInterface()
    private var model: SupportModel = SupportModel(this, appRepository)

    override fun requestSupportNow(name: String, email: String, mobile: String, message: String) {
        mView.showLoadingView()
        model.requestSupportNow(apiInterface, name, email, mobile, message)
    }

    override fun requestSupportContact() {
        mView.showLoadingView()
        model.requestSupportContact(apiInterface)
    }

    override fun onSuccessContactsResponse(supportContactResponse: SupportContactResponse) {
        mView.hideLoadingView()
        mView.onSuccessContactsResponse(supportContactResponse)
    }

    override fun onFailedContactsResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedContactsResponse(msg)
    }

    override fun onSuccessSupportNowResponse(msg: String) {
        mView.hideLoadingView()
        mView.onSuccessSupportNowResponse(msg)
    }

    override fun onFailedSupportNowResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedSupportNowResponse(msg)
    }

    /**
     * A null message still hides the loading view but shows no error, so a throwable without a
     * message ends with no visible error.
     */
    fun apiError(errorMessage: String?) {
        mView.hideLoadingView()
        if (errorMessage != null) {
            mView.apiError(errorMessage)
        }
    }

    override fun close() {
        model.close()
    }
}
