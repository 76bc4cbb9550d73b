/*
 * Shows statistics for a selected period and lets the user switch periods or pull to refresh. On
 * creation it builds a StatisticsPresenter and requests period "1". Each period button stores its
 * code in selectedDate, restyles the buttons and requests data for that code. The presenter
 * answers through the View callbacks here, and onDestroy closes it before the activity is torn
 * down.
 */
package com.dorbevia.delivery.ui.statistics.activity

import android.os.Bundle
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.statistics.StatisticsDetailsResponse
import com.dorbevia.delivery.ui.statistics.mvp.StatisticsContractor
import com.dorbevia.delivery.ui.statistics.mvp.StatisticsPresenter
import kotlinx.android.synthetic.main.activity_statistics.*

class StatisticsActivity : RiderBaseActivity(), StatisticsContractor.View {


    private lateinit var presenter: StatisticsPresenter

    // Period code of the last tapped button, reused by pull-to-refresh; it starts at "1" to match
    // the request made in onCreate.
    private var selectedDate:String="1"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is built before initfunction runs, because every listener that
        // initfunction wires up calls it.
        presenter = StatisticsPresenter(context, this, appRepository)

        presenter.requestStatisticsData("1")

        initfunction()

    }

    override fun onDestroy() {
        presenter.close()
        super.onDestroy()
    }

    private fun initfunction()
    {
        tv_stats_today.setOnClickListener {
            selectedDate="1"
            changeBtnBackgroundStatistics("1")
            presenter.requestStatisticsData("1")
        }

        tv_stats_7days.setOnClickListener {
            selectedDate="7"
            changeBtnBackgroundStatistics("7")
            presenter.requestStatisticsData("7")
        }

        tv_stats_30days.setOnClickListener {
            selectedDate="30"
            changeBtnBackgroundStatistics("30")
            presenter.requestStatisticsData("30")
        }

        tv_stats_start.setOnClickListener {
            selectedDate="0"
            changeBtnBackgroundStatistics("0")
            presenter.requestStatisticsData("0")
        }

        swipeContainerStats.setOnRefreshListener {
            presenter.requestStatisticsData(selectedDate)
            // The refresh spinner is cleared at once rather than when data arrives; the request's
            // own progress is shown through showLoadingView.
            swipeContainerStats.isRefreshing = false
        }

        btnStatsBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onSuccessStatisticsResponse(statisticsResponse: StatisticsDetailsResponse) {
        changeDataStatisticsFormat(statisticsResponse)
    }

    override fun onFailedStatisticsResponse(msg: String) {
        showErrorToast(msg)
    }

    override fun showLoadingView() {
        showProgress()
    }

    override fun hideLoadingView() {
        hideProgress()
    }

    override fun showError(msg: String?) {
        showToast(msg!!)
    }

    override fun showError(msg: Int) {
        showErrorToast(msg)
    }

    override fun showToast(msg: String) {
        showSuccessToast(msg)
    }

    fun apiError(errorMessage: String) {
        showErrorToast(errorMessage)
    }

    override fun setLayout(): Int {
        return R.layout.activity_statistics
    }
}
