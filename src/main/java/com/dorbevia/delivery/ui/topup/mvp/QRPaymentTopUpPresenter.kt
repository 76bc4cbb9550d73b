/*
 * Connects QRPaymentTopUpActivity to QRPaymentTopUpModel. On construction it gets an ApiInterface
 * from ApiClient and builds a model that calls back into this presenter. getLinkQrTopUp passes the
 * amount to the model, and each model callback is forwarded unchanged to the matching method of
 * the activity.
 */
package com.dorbevia.delivery.ui.topup.mvp

import android.content.Context

import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.qrpayment.QRTopUpResponse
import com.dorbevia.delivery.ui.topup.activity.QRPaymentTopUpActivity

class QRPaymentTopUpPresenter  (val context: Context,val mView: QRPaymentTopUpActivity, val appRepository: AppRepository) : QRPaymentTopUpContractor.Presenter {

   private var apiInterface: ApiInterface = ApiClient.getApiInterface()
   /**
    * The model receives this presenter, so its results come back through the methods below.
    */
   private var  model: QRPaymentTopUpModel = QRPaymentTopUpModel(this,appRepository)

      override fun getLinkQrTopUp(amt: String){
         model.getLinkQrTopUp(apiInterface,amt)
      }
      override fun onSuccessQRResponse(qrTopUpResponse: QRTopUpResponse) {
         mView.onSuccessQRResponse(qrTopUpResponse)
      }
      override fun onFailedQRResponse(msg: String) {
         mView.onFailedQRResponse(msg)
      }
      override fun apiError(msg: String) {
         mView.apiError(msg)
      }
}
