/*
 * Sends two support calls through RxJava Singles: a support message built from user input, and a
 * request for support contacts. Each runs on the io scheduler and is answered on the Android main
 * thread. Every subscription is kept in one CompositeDisposable, so close cancels them together. A
 * reply whose code is not 200 goes to the presenter's failure callback. Transport and HTTP errors
 * go to apiError, with the message chosen by exception type.
 */
package com.dorbevia.delivery.ui.support.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.CommonResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.support.SupportContactResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

class SupportModel(val mPresenter: SupportPresenter, val appRepository: AppRepository) : SupportContractor.Model {
    /**
     * Holds every subscription this model makes; once disposed, RxJava disposes any later
     * additions at once, so the model cannot be reused after close.
     */
    private val disposable = CompositeDisposable()

    override fun requestSupportNow(apiInterface: ApiInterface, name: String, email: String, mobile: String, message: String) {
        val request = Request()
        // The language is read from the repository on each call, so each request carries the
        // language set at that moment.
        request.lang = appRepository.language
        request.supportName = name
        request.supportEmail = email
        request.supportMobile = mobile
        request.supportMessage = message
        // Adding the call to disposable ties its lifetime to close; subscribeOn keeps the network
        // work off the main thread, and observeOn lets the presenter touch views directly.
        disposable.add(apiInterface.requestSupportNow(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                    override fun onSuccess(supportResponse: BaseResponse<CommonResponse>) {
                        val code = supportResponse.code
                        val message = supportResponse.message
                        // A null code counts as failure, so only an exact 200 reaches the success
                        // path; for example, code 422 sends the server's message to
                        // onFailedSupportNowResponse.
                        if (code == null || code != 200) {
                            mPresenter.onFailedSupportNowResponse(message)
                        } else {
                            mPresenter.onSuccessSupportNowResponse(message)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // HttpException carries a non-2xx HTTP response; its error body is turned
                        // into display text by NetworkUtils.
                        if (e is HttpException) {
                            val response = e.response()!!
                            val errorBody = response.errorBody()
                            mPresenter.apiError(NetworkUtils.getErrorMessage(errorBody))
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            // Any other throwable passes its own message, which may be null; in
                            // that case the presenter only hides the loading view.
                            mPresenter.apiError(e.message)
                        }
                    }
                }))
    }

    override fun requestSupportContact(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.language
        disposable.add(apiInterface.requestSupportContact(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<SupportContactResponse>() {
                    override fun onSuccess(supportResponse: SupportContactResponse) {
                        // Only code 200 passes the whole response on; any other code forwards just
                        // the response message to the failure path.
                        if (supportResponse.code == 200) {
                            mPresenter.onSuccessContactsResponse(supportResponse)
                        } else {
                            mPresenter.onFailedContactsResponse(supportResponse.message)
                        }
                    }

                    // Same exception mapping as the support-message call, so both requests report
                    // errors to the user in the same way.
                    override fun onError(e: Throwable) {
                        if (e is HttpException) {
                            val response = e.response()!!
                            val errorBody = response.errorBody()
                            mPresenter.apiError(NetworkUtils.getErrorMessage(errorBody))
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            mPresenter.apiError(e.message)
                        }
                    }
                }))
    }

    override fun close() {
        // Cancels any request still in flight, so no callback reaches the presenter after the
        // screen has closed.
        disposable.dispose()
    }

}
