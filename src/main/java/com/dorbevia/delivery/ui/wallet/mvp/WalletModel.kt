/*
 * Runs the wallet and top-up status calls for the wallet screen and turns each result into one
 * presenter callback. Each call builds a Request carrying the repository's language, runs the
 * Single on the io scheduler and delivers the outcome on the Android main thread. A body with code
 * 200 goes to the success callback and any other code goes to the failed one. Thrown errors are
 * turned into a message for apiError. Every subscription is held in one CompositeDisposable, so
 * close can cancel the calls still in flight.
 */
package com.dorbevia.delivery.ui.wallet.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.topup.QRTopUpStatusResponse
import com.dorbevia.delivery.model.wallet.WalletResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

class WalletModel(val mPresenter: WalletPresenter, val appRepository: AppRepository) : WalletContractor.Model {

    private val disposable = CompositeDisposable()

    override fun requestWallet(apiInterface: ApiInterface) {
        val request = Request()
        request.setLang(appRepository.language)
        // Work runs on the io scheduler and callbacks arrive on the main thread, so the presenter
        // can update views directly from them.
        disposable.add(apiInterface.requestWallet(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<WalletResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<WalletResponse>) {
                    // Only code 200 counts as success; a body with code 401, for example, still
                    // arrives in onSuccess and ends in onFailedWalletResponse with the server's
                    // message.
                    if (baseResponse.code == 200) {
                        mPresenter.onSuccessWalletResponse(baseResponse.data)
                    } else {
                        mPresenter.onFailedWalletResponse(baseResponse.message)
                    }
                }

                override fun onError(e: Throwable) {
                    if (e is HttpException) {
                        val responseBody = e.response()!!.errorBody()
                        mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                    } else if (e is SocketTimeoutException) {
                        mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                    } else if (e is IOException) {
                        mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                    } else {
                        // A throwable without a message is reported by its class name.
                        mPresenter.apiError(e.message ?: e.toString())
                    }
                }
            })
        )
    }

    override fun checktopUpStatus(apiInterface: ApiInterface, top_up_id:String) {
        val request = Request()
        request.setLang(appRepository.language)
        // The top-up id travels on the same language-tagged Request body used for the wallet call.
        request.top_up_id = top_up_id
        disposable.add(apiInterface.topupStatusCheck(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<QRTopUpStatusResponse>>() {
                override fun onSuccess(qrRespnse: BaseResponse<QRTopUpStatusResponse>) {
                    if (qrRespnse.code == 200) {
                        // Only the message is passed on; the QRTopUpStatusResponse data is not
                        // read here.
                        mPresenter.onSuccesstopUpStatusResponse(qrRespnse.message)
                    } else {
                        mPresenter.onFailedtopUpStatusResponse(qrRespnse.message)
                    }
                }

                override fun onError(e: Throwable) {
                    if (e is retrofit2.adapter.rxjava2.HttpException) {
                        val responseBody = e.response()!!.errorBody()
                        mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                    } else if (e is SocketTimeoutException) {
                        mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                    } else if (e is IOException) {
                        mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                    } else {
                        mPresenter.apiError(e.message ?: e.toString())
                    }
                }
            })
        )

    }



    /**
     * clear, unlike dispose, leaves the CompositeDisposable usable, so requests made after close
     * are still tracked.
     */
    override fun close() {
        disposable.clear()
    }
}
