/*
 * Declares the View, Presenter and Model roles of the order-history screen. The presenter forwards
 * requests to the model, which reports back through the presenter's success and failure methods.
 * Those methods in turn hand the results to the view.
 */
package com.dorbevia.delivery.ui.orderhistory.mvp

import com.dorbevia.delivery.base.RiderBaseView
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.orderhistory.OrderHistoryResponse

interface HistoryContractor {

    interface View : RiderBaseView {
        fun onSuccessOrderHistoryResponse(orderHistoryResponse: OrderHistoryResponse)
        fun onFailedOrderHistoryResponse(msg: String)
    }

    interface Presenter {
        /**
         * With no arguments it asks for today's orders (date range "today"), as Home's tab does.
         */
        fun requestOrderHistory(status: String = "", date: String = "today", search: String = "")
        fun onSuccessOrderHistoryResponse(orderHistoryResponse: OrderHistoryResponse)
        fun onFailedOrderHistoryResponse(msg: String)

        /**
         * Takes an explicit start and end date instead of a daterange keyword such as "today".
         */
        fun requestOrderHistoryByDate(startdate: String, enddate: String)

    }

    interface Model {
        fun requestOrderHistory(apiInterface: ApiInterface, status: String, date: String, search: String)
        fun requestOrderHistorybyDate(apiInterface: ApiInterface, startdate: String, enddate: String)
        /**
         * Ends the model's pending requests so their results are no longer delivered.
         */
        fun close()
    }
}
