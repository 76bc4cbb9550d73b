package com.dorbevia.delivery.ui.rules.mvp

import android.content.Context
import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.rules.Data
import com.dorbevia.delivery.ui.rules.activity.RulesActivity

/**
 * Sits between RulesActivity and RulesModel and owns the loading indicator around each request.
 */
class RulesPresenter(val context: Context,val mView: RulesActivity, val appRepository: AppRepository) :
    RulesContractor.Presenter {

    /**
     * Api interface object for making api requests
     */
    private var apiInterface: ApiInterface = ApiClient.getApiInterface()

    /**
     * model object for handling the model request
     */
    private var model: RulesModel = RulesModel(this, appRepository)


    /**
     * Shows the loading view before the call. Every result path (success, failed code or apiError)
     * hides it again.
     */
    override fun requestRiderRules() {
        mView.showLoadingView()
        model.requestRiderRules(apiInterface)
    }

    override fun onSuccessRulesResponse(rulesResponse: Data) {
        mView.hideLoadingView()
        mView.onSuccessRulesResponse(rulesResponse)
    }

    override fun onFailedRulesResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedRulesResponse(msg)
    }

    /**
     * Called for transport and HTTP failures: clears the loading view and shows the error.
     */
    fun apiError(errMsg: String?) {
        mView.hideLoadingView()
        mView.showErrorToast(errMsg)
    }

    override fun close() {
        model.close()
    }

}
