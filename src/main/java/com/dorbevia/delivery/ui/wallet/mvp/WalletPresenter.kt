/*
 * Sits between WalletActivity and WalletModel. Each request shows the loading view and hands the
 * model the ApiInterface built once in init. Each success or failure callback hides the loading
 * view before passing the result to the activity. apiError goes straight to the activity without
 * touching the loading view here.
 */
package com.dorbevia.delivery.ui.wallet.mvp

import android.content.Context

import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.wallet.WalletResponse
import com.dorbevia.delivery.ui.wallet.activity.WalletActivity

class WalletPresenter(val context: Context, val mView: WalletActivity, val appRepository: AppRepository) : WalletContractor.Presenter {

    private var apiInterface: ApiInterface
    private var model: WalletModel

    init {
        this.apiInterface = ApiClient.getApiInterface()
        this.model = WalletModel(this, appRepository)
    }

    override fun requestWallet() {
        mView.showLoadingView()
        model.requestWallet(apiInterface)
    }

    override fun apiError(errorMessage: String) {
        mView.apiError(errorMessage)
    }

    override fun checktopUpStats(top_up_id: String) {
        mView.showLoadingView()
        model.checktopUpStatus(apiInterface,top_up_id)
    }

    override fun onSuccesstopUpStatusResponse(msg: String) {
        mView.hideLoadingView()
        mView.onSuccesstopUpStatusResponse(msg)
    }

    override fun onFailedtopUpStatusResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedtopUpStatusResponse(msg)
    }

    override fun onSuccessWalletResponse(walletresponse: WalletResponse) {

        mView.hideLoadingView()
            mView.onSuccessWalletResponse(walletresponse)
    }

    override fun onFailedWalletResponse(msg: String) {
        mView.hideLoadingView()

            mView.onFailedWalletResponse(msg)

    }

    /**
     * Call this when the screen goes away; disposing the model's subscriptions stops late
     * responses from reaching the activity.
     */
    override fun close() {
        model.close()
    }


}
