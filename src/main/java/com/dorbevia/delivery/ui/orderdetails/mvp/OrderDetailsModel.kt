/*
 * Sends the order-tracking request for the stored order and routes the outcome back to the
 * presenter. requestTrackOrder builds a Request from the repository's language and order id. It
 * runs the call on the IO scheduler and delivers the result on the Android main thread, keeping
 * the subscription in a CompositeDisposable. A reply whose code is 200 passes its data to
 * onSuccessTrackResponse, any other code passes its message to onFailedHomeResponse, and thrown
 * errors become a message for apiError.
 */
package com.dorbevia.delivery.ui.orderdetails.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

class OrderDetailsModel(
    val mPresenter: OrderDetailsPresenter,
    val appRepository: AppRepository
) : OrderDetailsContractor.Model {

    private val disposable = CompositeDisposable()

    override fun requestTrackOrder(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.language
        request.orderid=appRepository.orderId

        disposable.add(
            apiInterface.requestTrackOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<OrderTrackResponse>>() {
                    // A reply that arrives is checked again: only a body code of 200 counts as
                    // success, so a delivered reply with another code still takes the failure
                    // path.
                    override fun onSuccess(baseResponse: BaseResponse<OrderTrackResponse>) =
                        if (baseResponse.code == 200) {
                            mPresenter.onSuccessTrackResponse(baseResponse.data)
                        } else {
                            mPresenter.onFailedHomeResponse(baseResponse.message )
                        }


                    override fun onError(e: Throwable) {
                        // The order of branches matters because SocketTimeoutException is a
                        // subclass of IOException; if the IOException branch came first, timeouts
                        // would get the general network message instead of the time-out one.
                        when (e) {
                            is HttpException -> mPresenter.apiError(NetworkUtils.getErrorMessage(e.response()!!.errorBody()))
                            is SocketTimeoutException -> mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                            is IOException -> mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                            else -> mPresenter.apiError(e.message)
                        }
                    }
                }
                )
        )
    }




}
