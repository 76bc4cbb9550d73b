/*
 * Connects DeliveredOrderFragment to DeliveredOrderModal. getDeliveredOrders shows loading and
 * sends a request tagged with the stored language. Each of the three callbacks hides loading
 * before showing either the orders or a message. close only forwards to the modal.
 */
package com.dorbevia.delivery.ui.deliveredorder.mvp

import android.content.Context
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.deliveredorders.DeliveredOrderRequest
import com.dorbevia.delivery.model.deliveredorders.DeliveredResponse

class DeliveredOrderPresenter(val context: Context, val mView: DeliveredOrderContractor.View, val appRepository: AppRepository)
    : DeliveredOrderContractor.Presenter {

    /**
     * The modal receives this presenter, which is how its replies reach the callbacks below.
     */
    private val modal: DeliveredOrderContractor.Modal = DeliveredOrderModal(this, context)

    override fun getDeliveredOrders() {
        // Loading is shown before the request goes out. Every callback path hides it again.
        mView.showLoadingView()
        val request = DeliveredOrderRequest()
        request.lang = appRepository.language
        modal.requestDeliveredOrders(request)
    }

    /**
     * The modal passes on every body except a 401, so the code is checked here as the other
     * models do.
     */
    override fun deliveredOrderSuccess(response: BaseResponse<DeliveredResponse>) {
        mView.hideLoadingView()
        if (response.code == 200) {
            mView.onSuccessDeliveredOrders(response.data)
        } else {
            mView.showError(response.message)
        }
    }

    /**
     * A transport or parse failure reported by the modal. Its message may be null.
     */
    override fun deliveredOrderError(msg: String?) {
        mView.hideLoadingView()
        mView.showError(msg)
    }

    /**
     * A taken-over session is reported to the rider in the same way as any other error.
     */
    override fun loggedInByOtherError(msg: String?) {
        mView.hideLoadingView()
        mView.showError(msg)
    }

    override fun close() {
        modal.close()
    }
}
