/*
 * Sends order-history requests and routes each outcome back to the presenter. Each method fills a
 * fresh Request with the app language and its filters. It calls requestOrderHistory on the IO
 * scheduler and observes on the main thread, so presenter callbacks can touch views. A body code
 * of 200 goes to onSuccessOrderHistoryResponse and any other code to onFailedOrderHistoryResponse
 * with the server message, while thrown errors go to apiError. Every subscription sits in one
 * CompositeDisposable, so close cancels all of them at once.
 */
package com.dorbevia.delivery.ui.orderhistory.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.orderhistory.OrderHistoryResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

class HistoryModel(val mPresenter: HistoryPresenter, val appRepository: AppRepository) : HistoryContractor.Model {

    /**
     * Once close has disposed this composite, anything added later is disposed at once, so the
     * model cannot issue working requests after close.
     */
    private val disposable = CompositeDisposable()

    override fun requestOrderHistory(apiInterface: ApiInterface, status: String, date: String, search: String) {
        val request = Request()
        request.lang = appRepository.getLanguage()
        request.daterange = date
        request.search = search
        // A new Request is built per call, so filters from an earlier call never carry over.
        disposable.add(apiInterface.requestOrderHistory(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<OrderHistoryResponse>>() {
                    override fun onSuccess(baseResponse: BaseResponse<OrderHistoryResponse>) {
                        // code is the application status inside the response body, checked apart
                        // from the HTTP status, which must already have been 2xx for onSuccess to
                        // run.
                        if (baseResponse.code != 200) {
                            mPresenter.onFailedOrderHistoryResponse(baseResponse.message)
                        } else {
                            mPresenter.onSuccessOrderHistoryResponse(baseResponse.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // HttpException carries a non-2xx reply; NetworkUtils turns its error body
                        // into the message shown.
                        if (e is HttpException) {
                            val responseBody = e.response()!!.errorBody()
                            mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            // Any other throwable passes its own message, which may be null;
                            // apiError takes String? for that reason.
                            mPresenter.apiError(e.message)
                        }
                    }
                })
        )
    }

    /**
     * This uses the same endpoint as requestOrderHistory. Besides lang, only start_date and
     * end_date are set; daterange and search stay at their Request defaults.
     */
    override fun requestOrderHistorybyDate(apiInterface: ApiInterface, startdate: String, enddate: String) {
        val request = Request()
        request.lang = appRepository.getLanguage()
        request.start_date = startdate
        request.end_date = enddate
        disposable.add(apiInterface.requestOrderHistory(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<OrderHistoryResponse>>() {
                    // Same result handling as requestOrderHistory: body code 200 means success,
                    // and any other code a failure carrying the server message.
                    override fun onSuccess(baseResponse: BaseResponse<OrderHistoryResponse>) {
                        if (baseResponse.code != 200) {
                            mPresenter.onFailedOrderHistoryResponse(baseResponse.message)
                        } else {
                            mPresenter.onSuccessOrderHistoryResponse(baseResponse.data)
                        }
                    }

                    // Same error mapping as above, with the timeout check kept ahead of the
                    // IOException check.
                    override fun onError(e: Throwable) {
                        if (e is HttpException) {
                            val responseBody = e.response()!!.errorBody()
                            mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            mPresenter.apiError(e.message)
                        }
                    }
                })
        )
    }

    override fun close() {
        // Disposing cancels in-flight calls, so their callbacks are not delivered afterwards.
        disposable.dispose()
    }
}
