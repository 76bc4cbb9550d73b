/*
 * Connects the order-history view to HistoryModel. Request methods show the view's loading state
 * before asking the model. The model's success and failure callbacks hide that state again before
 * passing the result or message on. The presenter builds its own API interface and model, giving
 * the model itself as the callback target.
 */
package com.dorbevia.delivery.ui.orderhistory.mvp

import android.content.Context

import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.orderhistory.OrderHistoryResponse

class HistoryPresenter(val context: Context, val mView: HistoryContractor.View, val appRepository: AppRepository)
    : HistoryContractor.Presenter {

    /**
     * One API interface is fetched at construction and reused for every request.
     */
    private var apiInterface: ApiInterface = ApiClient.getApiInterface()
    private var model: HistoryModel = HistoryModel(this, appRepository)

    override fun requestOrderHistory(status: String, date:String, search: String) {
        mView.showLoadingView()
        model.requestOrderHistory(apiInterface, status, date,search)
    }

    /**
     * Today's list again, without the loading view, like HomePresenter.refreshOrderNew.
     */
    fun refreshOrderHistory() {
        model.requestOrderHistory(apiInterface, "", "today", "")
    }

    /**
     * Loading is hidden before the data is handed over, so the view's handler runs with the
     * loading view already gone.
     */
    override fun onSuccessOrderHistoryResponse(orderHistoryResponse: OrderHistoryResponse) {
        mView.hideLoadingView()
        mView.onSuccessOrderHistoryResponse(orderHistoryResponse)
    }

    override fun onFailedOrderHistoryResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedOrderHistoryResponse(msg)
    }

    /**
     * The by-date call reports through the same model callbacks, so the same success and failure
     * paths hide this loading view.
     */
    override fun requestOrderHistoryByDate(startdate: String, enddate: String) {
        mView.showLoadingView()
        model.requestOrderHistorybyDate(apiInterface, startdate,enddate)
    }


    fun apiError(errorMessage: String?) {

    }

}
