/*
 * Sends the academy request tagged with the repository's language. The call runs on an RxJava io
 * thread and the result is delivered on the main thread. A body whose code is 200 passes its data
 * to the presenter; any other code passes its message as a failure. Transport and HTTP-status
 * errors become a readable message sent through apiError. Every subscription is held in one
 * CompositeDisposable so close ends them together.
 */
package com.dorbevia.delivery.ui.academy.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.academy.AcademyResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException

import retrofit2.HttpException

class AcademyModel(
    val mPresenter: AcademyPresenter,
    val appRepository: AppRepository
) : AcademyContractor.Model {

    private val disposable = CompositeDisposable()


    override fun requestAcademy(apiInterface: ApiInterface) {

        val param = Request()
        param.lang = appRepository.language

        // Presenter callbacks arrive on the main thread, so they can update views directly.
        disposable.add(
            apiInterface.requestAcademy(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<AcademyResponse>>() {
                    override fun onSuccess(response: BaseResponse<AcademyResponse>) {

                        // On Success Response
                        when (response.code) {
                            // The code checked here is the one inside the response body. For
                            // example, a body with code 200 delivers its data, while one with code
                            // 401 sends its message to onFailedAcademyResponse.
                            HttpURLConnection.HTTP_OK -> mPresenter.onSuccessAcademyResponse(response.data)
                            else -> mPresenter.onFailedAcademyResponse(response.message)
                        }
                    }

                    // Order matters here. SocketTimeoutException is a kind of IOException, so it
                    // must be checked first or timeouts would show the generic network message.
                    override fun onError(e: Throwable) {
                        if (e is HttpException) {
                            // The error body of a non-2xx HTTP response is turned into text by
                            // NetworkUtils.
                            val errorBody = e.response()!!.errorBody()
                            mPresenter.apiError(NetworkUtils.getErrorMessage(errorBody))
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            // Any other error passes its own message, which may be null.
                            mPresenter.apiError(e.message)
                        }
                    }
                })
        )
    }

    /**
     * Cancels a request in flight and drops its callbacks; later requests are dropped too.
     */
    override fun close() {
        disposable.dispose()
    }
}
