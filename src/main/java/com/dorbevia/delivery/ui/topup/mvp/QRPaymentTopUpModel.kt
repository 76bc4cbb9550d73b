/*
 * Makes the QR top-up request for an amount and sends the outcome back to QRPaymentTopUpPresenter.
 * The request carries the stored language and the amount. The call runs on an IO thread, and the
 * result arrives on the Android main thread, so the presenter can pass it straight to the view. A
 * body with code 200 counts as success. Any other body counts as a failure with its message.
 * Thrown errors become apiError messages.
 */
package com.dorbevia.delivery.ui.topup.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.qrpayment.QRTopUpResponse
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.adapter.rxjava2.HttpException

class QRPaymentTopUpModel (val mPresenter: QRPaymentTopUpPresenter, val appRepository: AppRepository
)  : QRPaymentTopUpContractor.Model{

   /**
    * Holds the subscription of each request this model starts.
    */
   private val disposable = CompositeDisposable()

      override fun getLinkQrTopUp(apiInterface: ApiInterface, amt: String) {
         // Builds the request body from the repository's language setting and the amount string as
         // passed.
         val request = Request()
         request.setLang(appRepository.getLanguage())
         request.amount = amt
         disposable.add(
                 apiInterface.getLinkQrTopUp(request)
                         .subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribeWith(object : DisposableSingleObserver<BaseResponse<QRTopUpResponse>>() {
                            override fun onSuccess(qrRespnse: BaseResponse<QRTopUpResponse>) {
                               // Only a code of exactly 200 counts as success. A null code or any
                               // other value, such as 400, goes to onFailedQRResponse with the
                               // response message.
                               if (qrRespnse.code != null && qrRespnse.code == 200) {
                                  mPresenter.onSuccessQRResponse(qrRespnse.data)
                               } else {
                                  mPresenter.onFailedQRResponse(qrRespnse.message)
                               }
                            }
                            override fun onError(e: Throwable) {
                               if (e is HttpException) {
                                  // An HTTP error has its error body turned into a message by
                                  // NetworkUtils.
                                  val response = e.response()!!
                                  val errorMessage = NetworkUtils.getErrorMessage(response.errorBody())
                                  mPresenter.apiError(errorMessage)
                               } else if (e is SocketTimeoutException) {
                                  mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                               } else if (e is IOException) {
                                  mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                               } else {
                                  // A throwable without a message is reported by its class name.
                                  mPresenter.apiError(e.message ?: e.toString())
                               }
                            }
                         })
         )
      }

}
