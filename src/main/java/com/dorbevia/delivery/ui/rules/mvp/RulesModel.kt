/*
 * Fetches rider rules over the network and sends the outcome back to RulesPresenter.
 * requestRiderRules builds a Request carrying the repository language, runs the call on an IO
 * thread and delivers results on the Android main thread. Every subscription joins one
 * CompositeDisposable, so close cancels all of them at once.
 */
package com.dorbevia.delivery.ui.rules.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.rules.RulesResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class RulesModel(val mPresenter: RulesPresenter, val appRepository: AppRepository) :
    RulesContractor.Model {

    /**
     * rxjava disposable
     */
    private val disposable = CompositeDisposable()


    /**
     * request rules
     */
    override fun requestRiderRules(apiInterface: ApiInterface) {
        println("1")
        val request = Request()
        request.lang = appRepository.language

        // Adding the observer to the composite lets close dispose this call along with any other
        // pending one.
        disposable.add(apiInterface.requestRiderRules(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<RulesResponse>() {
                override fun onSuccess(rulesResponse: RulesResponse) {
                    // Only code 200 counts as success; any other code, even in a response that
                    // arrives through onSuccess, goes to onFailedRulesResponse with the server
                    // message.
                    when (rulesResponse.code) {
                        200 -> mPresenter.onSuccessRulesResponse(rulesResponse.data!!)
                        else -> mPresenter.onFailedRulesResponse(rulesResponse.message!!)
                    }
                }

                // Transport and HTTP failures go to apiError, not onFailedRulesResponse. The order
                // of checks matters: SocketTimeoutException is a subclass of IOException, so it
                // must be tested first to get the time-out message instead of the generic network
                // one.
                override fun onError(e: Throwable) {
                    if (e is HttpException) {
                        // An HttpException wraps the failed response, whose error body
                        // NetworkUtils.getErrorMessage turns into the text shown.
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
            }))
    }

    /**
     * Cancels a request in flight and drops its callbacks; later requests are dropped too.
     */
    override fun close() {
        disposable.dispose()
    }

}
