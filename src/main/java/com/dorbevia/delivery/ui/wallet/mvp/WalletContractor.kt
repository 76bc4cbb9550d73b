/*
 * Declares the wallet screen's two roles: the model runs the wallet and top-up status requests
 * against an ApiInterface, and the presenter starts those requests, receives each outcome as a
 * success, failure or apiError callback, and passes close through to the model.
 */
package com.dorbevia.delivery.ui.wallet.mvp

import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.wallet.WalletResponse

interface WalletContractor {

    interface Model {
        fun requestWallet(apiInterface: ApiInterface)
        fun checktopUpStatus(apiInterface: ApiInterface, top_up_id : String)
        fun close()
    }

    interface Presenter {
        fun apiError(errorMessage: String)
        fun requestWallet()
        fun checktopUpStats(top_up_id : String)
        fun onSuccesstopUpStatusResponse(msg: String)
        fun onFailedtopUpStatusResponse(msg: String)
        fun onSuccessWalletResponse(walletresponse: WalletResponse)
        fun onFailedWalletResponse(msg: String)
        fun close()

    }
}
