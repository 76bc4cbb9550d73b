/*
 * Declares the statistics screen's contract: the model requests data for a range, the presenter
 * forwards success or failure to the view, and close releases pending requests.
 */
package com.dorbevia.delivery.ui.statistics.mvp

import com.dorbevia.delivery.base.RiderBaseView
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.statistics.StatisticsDetailsResponse

interface StatisticsContractor {

    interface Model {

        /**
         * Results come back through presenter callbacks, not a return value.
         */
        fun requestStatisticsData(apiInterface: ApiInterface, range: String)

        fun close()
    }

    interface View : RiderBaseView {

        fun onSuccessStatisticsResponse(statisticsResponse: StatisticsDetailsResponse)

        fun onFailedStatisticsResponse(msg: String)
    }

    interface Presenter {

        fun requestStatisticsData(range: String)

        fun onSuccessStatisticsResponse(statisticsResponse: StatisticsDetailsResponse)

        fun onFailedStatisticsResponse(msg: String)

        fun close()
    }
}
