/*
 * Sends an accept or reject decision for the current order and routes the outcome back to
 * AcceptRejectPresenter. The request merges the caller's status and reason with the language,
 * order and store ids read from AppRepository. It runs on the IO scheduler, and its result is
 * observed on the main thread, so presenter callbacks can touch views. Each subscription is held
 * in one CompositeDisposable. close disposes it, which cancels pending calls, and RxJava also
 * disposes at once any request added after that.
 */
package com.dorbevia.delivery.ui.track.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.CommonResponse
import com.dorbevia.delivery.model.neworders.AcceptOrRejectOrderRequest
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

class AcceptRejectModel(val mPresenter: AcceptRejectPresenter, val appRepository: AppRepository) :
    AcceptRejectContractor.Model {
    private val disposable = CompositeDisposable()

    override fun requestAcceptRejectOrder(
        apiInterface: ApiInterface,
        status: String,
        reason: String
    ) {
        var request = AcceptOrRejectOrderRequest()
        request.lang = (appRepository.getLanguage())
        request.orderId = (appRepository.getOrderId())
        request.storeId = (appRepository.getStoreId())
        // Every request sends the same estimated arrival of hour "1" and minute "10", whatever the
        // caller passes.
        request.estArrivalHour = "1"
        request.estArrivalMin = "10"
        request.reason = (reason)
        request.status = (status)
        disposable.add(
            apiInterface.acceptOrRejectOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                    override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                        // Only the exact string "1" takes the accept branch. Any other status, for
                        // example "2", is reported through the reject success callback.
                        if(status.equals("1")) {
                            // A null code or any code other than 200 counts as failure. For
                            // example, code 400 sends the server's message to
                            // onFailedAcceptRejectOrderResponse, which both branches share.
                            if (baseResponse.code!=null&& baseResponse.code == 200) {
                                mPresenter.onSuccessAcceptRejectOrderResponse(
                                    baseResponse.message)
                            } else {
                                mPresenter.onFailedAcceptRejectOrderResponse(baseResponse.message)
                            }
                        } else {
                            if (baseResponse.code!=null&& baseResponse.code == 200) {
                                mPresenter.onSuccessRejectOrderResponse(
                                    baseResponse.message)
                            } else {
                                mPresenter.onFailedAcceptRejectOrderResponse(baseResponse.message)
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                        // For HTTP errors, NetworkUtils reads the message from the error body.
                        if (e is HttpException) {
                            val responseBody = e.response()!!.errorBody()
                            mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            // Any other exception passes its own message, which may be null; this
                            // is why apiError takes String?.
                            mPresenter.apiError(e.message)
                        }
                    }
                }
                )

        )
    }
    override fun close() {
        disposable.dispose()
    }
}
