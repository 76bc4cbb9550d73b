/*
 * Sends one statistics request per call, for the chosen range and the stored language, and turns
 * the outcome into presenter callbacks on the main thread. A response with code 200 yields its
 * data, any other code yields its message, and a thrown error becomes an apiError message. Each
 * subscription is kept in one composite disposable, so close cancels every request still in
 * flight.
 */
package com.dorbevia.delivery.ui.statistics.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.statistics.StatisticsDetailsResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class StatisticsModel(val mPresenter: StatisticsPresenter, val appRepository: AppRepository) :
        StatisticsContractor.Model {

    /**
     * Holds every request subscription; once close has disposed it, any later add is disposed at
     * once, so requests made after close never report back.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun requestStatisticsData(apiInterface: ApiInterface, range: String) {

        val request = Request()
        request.lang = appRepository.language
        request.range = range

        // Network work runs on the io scheduler while results arrive on the Android main thread,
        // where the presenter updates views.
        disposable.add(apiInterface.requestStatistics(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<StatisticsDetailsResponse>>() {
                    override fun onSuccess(baseResponse: BaseResponse<StatisticsDetailsResponse>) {
                        when {
                            // Only code 200 counts as success; for example, a body with code 401
                            // reaches onFailedStatisticsResponse with its message.
                            baseResponse.code == 200 -> mPresenter.onSuccessStatisticsResponse(baseResponse.data!!)
                            else -> mPresenter.onFailedStatisticsResponse(baseResponse.message!!)
                        }
                    }

                    // Transport and HTTP errors go to apiError rather than
                    // onFailedStatisticsResponse.
                    override fun onError(e: Throwable) {
                        when (e) {
                            is HttpException -> {
                                val responseBody = e.response()!!.errorBody()
                                mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                            }
                            is SocketTimeoutException -> mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                            is IOException -> mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                            else -> mPresenter.apiError(e.message)
                        }
                    }
                }))
    }

    override fun close() {
        disposable.dispose()
    }
}
