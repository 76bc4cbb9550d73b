/*
 * Drives the order-details screen. requestTrackOrderDetails shows the loading view and asks the
 * model to fetch tracking data. On success, the presenter hides the loading view and passes the
 * response to the activity.
 */
package com.dorbevia.delivery.ui.orderdetails.mvp

import android.content.Context

import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.ui.orderdetails.activity.OrderDetailsActivity

class OrderDetailsPresenter(
    val context: Context,
    val mView: OrderDetailsActivity,
    val appRepository: AppRepository
) : OrderDetailsContractor.Presenter {
    private var apiInterface: ApiInterface = ApiClient.getApiInterface()
    /**
     * The model gets this presenter so that its callbacks come back here, and it reads the
     * language and order id from the same repository.
     */
    private var model: OrderDetailsModel = OrderDetailsModel(this, appRepository)

    override fun requestTrackOrderDetails() {
        mView.showLoadingView()
        model.requestTrackOrder(apiInterface)
    }

    override fun onSuccessTrackResponse(orderdetailsresponse: OrderTrackResponse) {
        mView.hideLoadingView()
        mView.onSuccessTrackResponse(orderdetailsresponse)
    }

    override fun apiError(errorMessage: String?) {
    }

    override fun onFailedHomeResponse(message: String) {
    }
}
