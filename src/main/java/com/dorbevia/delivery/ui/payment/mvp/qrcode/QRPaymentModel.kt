/*
 * Sends the two QR payment requests and routes each outcome to the presenter. Each call builds a
 * Request with the repository's language and the order id, subscribes on the IO scheduler,
 * delivers on the main thread, and adds the subscription to one shared CompositeDisposable. A
 * reply is a success only when its code is exactly 200. Any other code, or a missing one, goes to
 * onFailedQRResponse with the server message. Thrown errors are turned into a message and sent to
 * apiError.
 */
package com.dorbevia.delivery.ui.payment.mvp.qrcode

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.qrpayment.QRPaymentResponse
import com.dorbevia.delivery.model.qrpayment.QRStatusResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.adapter.rxjava2.HttpException

class QRPaymentModel (val mPresenter : QRPaymentPresenter, val appRepository: AppRepository) : QRPaymentContractor.Model{

    /**
     * Observers from both request types are added here, so disposing this container would cancel
     * every pending call and drop its callbacks.
     */
    private val disposable = CompositeDisposable()
    override fun getLinkQr(apiInterface: ApiInterface, orderId : String) {
        val request = Request()
        request.lang = appRepository.language
        request.order_id =orderId
        disposable.add(
            apiInterface.getLinkQR(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<QRPaymentResponse>>() {
                override fun onSuccess(qrRespnse: BaseResponse<QRPaymentResponse>) {
                    val code : Int? =  qrRespnse.code
                    // Only 200 passes. For example, 201, 404 or a null code all go to the failure
                    // path with the body's message.
                    if (code == null || code != 200) {
                        mPresenter.onFailedQRResponse(qrRespnse.message)
                    }
                    else{
                        mPresenter.onSuccessQRResponse(qrRespnse.data)
                    }


                }

                override fun onError(e: Throwable) {
                    var errMessage = ""
                    // Branch order matters. SocketTimeoutException is a subclass of IOException,
                    // so its branch must come first, or timeouts would show the generic network
                    // message.
                    when (e) {
                        is HttpException -> {
                            // Non-2xx HTTP status. The response is asserted non-null, and its
                            // error body is turned into a message by NetworkUtils.
                            errMessage = NetworkUtils.getErrorMessage(e.response()!!.errorBody())
                            mPresenter.apiError(errMessage)
                        }
                        is SocketTimeoutException -> {
                            errMessage = ResourceUtils.getString(R.string.time_out_error)
                            mPresenter.apiError(errMessage)
                        }
                        is IOException -> {
                            errMessage = ResourceUtils.getString(R.string.network_error)
                            mPresenter.apiError(errMessage)
                        }
                        else -> {
                            // Falls back to toString when the throwable has no message, so
                            // apiError always receives a non-null string.
                            errMessage = e.message ?: e.toString()
                            mPresenter.apiError(errMessage)
                        }
                    }
                }
            })
        )
    }

    override fun checkStatus(apiInterface: ApiInterface, orderId: String, kb_bank_id: String) {
        val request = Request()
        request.lang=appRepository.language
        request.order_id = orderId
        // The id from the QR link response travels in the kb_order_id field alongside the app's
        // own order_id.
        request.kb_order_id = kb_bank_id
        disposable.add(
            apiInterface.checkStatus(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<QRStatusResponse>>() {
                    override fun onSuccess(qrRespnse: BaseResponse<QRStatusResponse>) {
                        val code : Int? =  qrRespnse.code
                        // The same exact-200 rule as getLinkQr, written the other way round.
                        // Failures reuse onFailedQRResponse rather than a status-specific
                        // callback.
                        if (code != null && code == 200) {
                            mPresenter.onSuccessQRStatusResponse(qrRespnse.data)
                        } else {
                            mPresenter.onFailedQRResponse(qrRespnse.message)
                        }


                    }

                    // Maps errors the same way as getLinkQr; the timeout branch must again precede
                    // IOException.
                    override fun onError(e: Throwable) {
                        var errMessage = ""
                        when (e) {
                            is HttpException -> {
                                errMessage = NetworkUtils.getErrorMessage(e.response()!!.errorBody())
                                mPresenter.apiError(errMessage)
                            }
                            is SocketTimeoutException -> {
                                errMessage = ResourceUtils.getString(R.string.time_out_error)
                                mPresenter.apiError(errMessage)
                            }
                            is IOException -> {
                                errMessage = ResourceUtils.getString(R.string.network_error)
                                mPresenter.apiError(errMessage)
                            }
                            else -> {
                                errMessage = e.message ?: e.toString()
                                mPresenter.apiError(errMessage)
                            }
                        }
                    }
                })
        )
    }
}
