package com.dorbevia.delivery.ui.statistics.mvp

import android.content.Context
import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.statistics.StatisticsDetailsResponse
import com.dorbevia.delivery.ui.statistics.activity.StatisticsActivity

class StatisticsPresenter(val context: Context, val mView: StatisticsActivity,val appRepository: AppRepository)
    : StatisticsContractor.Presenter {

    /**
     * One model and one API client are kept for the presenter's lifetime, so every request shares
     * the same disposable container.
     */
    private var apiInterface: ApiInterface = ApiClient.getApiInterface()
    private var model: StatisticsModel = StatisticsModel(this,appRepository)

    override fun requestStatisticsData(range: String) {
        // The loading view is hidden again by the success and failure callbacks and by apiError.
        mView.showLoadingView()
        model.requestStatisticsData(apiInterface, range)

    }

    override fun onSuccessStatisticsResponse(statisticsResponse: StatisticsDetailsResponse) {
        mView.hideLoadingView()
        mView.onSuccessStatisticsResponse(statisticsResponse)

    }

    override fun onFailedStatisticsResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedStatisticsResponse(msg)
    }

    /**
     * The loading view is hidden; a null message is then dropped without telling the view.
     */
    fun apiError(errorMessage: String?) {
        mView.hideLoadingView()
        if (errorMessage != null) {
            mView.apiError(errorMessage)
        }
    }

    override fun close() {
        model.close()
    }

}
