/*
 * Sends the order-tracking screen's network requests and routes each result back to the presenter.
 * Each method builds a request from values held in AppRepository (language, order id and so on) or
 * from its arguments. It sends the request through the given ApiInterface on the IO scheduler and
 * delivers the outcome on the Android main thread. Replies are usually checked for a code of 200
 * and passed to a matching success or failure callback, while thrown errors become a readable
 * message for apiError. All subscriptions live in one CompositeDisposable, so close() cancels
 * every request still in flight.
 */
package com.dorbevia.delivery.ui.track.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.CommonResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.directions.DirectionResponse
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.model.ordertrack.RetryCardResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.model.qrpayment.QRStatusResponse
import com.dorbevia.delivery.model.trackOrder.UpdateStatusRequest
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * Serves as the model layer for OrderTrackContractor. The presenter is passed in at construction
 * and gets every result, so this class never touches views. AppRepository is read at call time,
 * not copied at construction, so a request always uses whatever values the repository holds at the
 * moment it is sent.
 */
class OrderTrackModel constructor(
    val mPresenter: OrderTrackPresenter,
    val appRepository: AppRepository
) : OrderTrackContractor.Model {

    /**
     * Holds every subscription this model starts. Once dispose() has run in close(), RxJava
     * disposes anything later added to it straight away, so requests made after close() never
     * reach the presenter.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Fetches the tracking details of the order whose id is stored in the repository. The reply
     * arrives through onSuccessTrackResponse, or through onFailedHomeResponse when the code is not
     * 200.
     */
    override fun requestTrackOrder(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.language
        request.orderid = appRepository.orderId
        disposable.add(
                apiInterface.requestTrackOrder(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<BaseResponse<OrderTrackResponse>>() {
                            override fun onSuccess(baseResponse: BaseResponse<OrderTrackResponse>) {
                                // A missing code counts as failure, the same as any code other
                                // than 200. For example, a reply with code 500 or with no code
                                // goes to the failure callback together with its message.
                                if (baseResponse.code  != null && baseResponse.code == 200) {
                                    // The cast assumes a 200 reply always carries data; a 200
                                    // reply without data would throw here instead of reaching the
                                    // presenter.
                                    mPresenter.onSuccessTrackResponse(baseResponse.data as OrderTrackResponse)
                                } else {
                                    mPresenter.onFailedHomeResponse(baseResponse.message)
                                }
                            }

                            // The order of the checks matters. SocketTimeoutException is a
                            // subclass of IOException, so it must be tested first, or a timeout
                            // would be shown as the generic network error. The same order is
                            // repeated in every onError below.
                            override fun onError(e: Throwable) {
                                if (e is HttpException) {
                                    // For an HTTP error status, the message is taken from the
                                    // server's error body through NetworkUtils rather than from a
                                    // fixed string.
                                    val responseBody = e.response()!!.errorBody()
                                    mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                                } else if (e is SocketTimeoutException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                                } else if (e is IOException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                                } else {
                                    // Only throwables that are not HTTP or I/O errors reach this
                                    // branch; one without a message is reported by its class name.
                                    mPresenter.apiError(e.message ?: e.toString())
                                }
                            }
                        })
        )
    }

    /**
     * Cancels every pending request at once. Call it when the presenter is torn down so that no
     * callback arrives afterwards.
     */
    override fun close() {
        disposable.dispose()
    }

    /**
     * Sends the order status, reason and pay type currently held in the repository. Which
     * presenter callback runs depends on that same stored orderStatus, read again when the reply
     * arrives, not on anything in the reply itself.
     */
    fun updateOrderDetails(apiInterface: ApiInterface) {
        val request = UpdateStatusRequest()
        request.lang = appRepository.language
        request.storeId = appRepository.storeId
        request.orderId = appRepository.orderId
        request.payType = appRepository.payType
        request.reason = appRepository.reason
        request.status = appRepository.orderStatus
        // Both coordinates are always sent as the fixed text "0.0"; this method reads no location.
        request.latitude = "0.0"
        request.longitude = "0.0"

        disposable.add(apiInterface.updateOrderStatus(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                    override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                        // Picks one of three paths using the stored status. "9" skips every check,
                        // "8" adds a payment check, and any other value gets a plain
                        // success-or-failure check. Because the status is re-read here, changing
                        // it in the repository before the reply arrives changes the path taken.
                        if (appRepository.orderStatus != "9") {
                            if (appRepository.orderStatus.equals("8")) {
                                if (baseResponse.code  != null && baseResponse.code == 200) {
                                    // With status "8" and code 200, a null paymentStatus is
                                    // treated as confirmed. Only a value whose text is "0" leads
                                    // to the card-failed callback.
                                    if (baseResponse.data.paymentStatus != null) {
                                        // The value is compared as text, so any payment status
                                        // whose toString() gives "0" matches. For example, 0 goes
                                        // to onSuccessCardFailedResponse with the card status,
                                        // while 1 goes to onSuccessShowConfirmResponse.
                                        if (baseResponse.data.paymentStatus.toString() .equals("0")) {
                                            mPresenter.onSuccessCardFailedResponse(baseResponse.data.cardStatus)
                                        } else {
                                            mPresenter.onSuccessShowConfirmResponse(baseResponse.message)
                                        }
                                    } else {
                                        mPresenter.onSuccessShowConfirmResponse(baseResponse.message)
                                    }
                                } else {
                                    mPresenter.onFailedOrderDetailsResponse(baseResponse.message)
                                }
                            } else {
                                // Every status other than "8" and "9" reports the plain update
                                // result: code 200 goes to onSuccessOrderDetailsResponse, and
                                // anything else goes to onFailedOrderDetailsResponse.
                                if (baseResponse.code  != null && baseResponse.code == 200) {
                                    mPresenter.onSuccessOrderDetailsResponse(baseResponse.message)
                                } else {
                                    mPresenter.onFailedOrderDetailsResponse(baseResponse.message)
                                }
                            }
                        } else {
                            // With status "9" the reply code is never checked, so even a non-200
                            // reply reaches onSuccessReportOrder with its message.
                            mPresenter.onSuccessReportOrder(baseResponse.message)
                        }


                    }

                    override fun onError(e: Throwable) {
                        if (e is HttpException) {
                            val responseBody = e.response()!!.errorBody()
                            mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            mPresenter.apiError(e.message ?: e.toString())
                        }
                    }
                })
        )
    }

    /**
     * Requests route data for the stored order. Unlike requestTrackOrder, this request fills
     * order_id rather than orderid.
     */
    fun requestMapTrackOrder(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.language
        request.order_id = appRepository.orderId
        disposable.add(
                apiInterface.requestMapTrackOrder(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<DirectionResponse>() {
                            // DirectionResponse has no code wrapper here, so any reply that parses
                            // is passed straight to the presenter without a status check.
                            override fun onSuccess(directionResponse: DirectionResponse) {
                                mPresenter.onSuccessTrackMapResponse(directionResponse)
                            }

                            override fun onError(e: Throwable) {
                                if (e is HttpException) {
                                    val responseBody = e.response()!!.errorBody()
                                    mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                                } else if (e is SocketTimeoutException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                                } else if (e is IOException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                                } else {
                                    mPresenter.apiError(e.message ?: e.toString())
                                }
                            }
                        })
        )
    }

    /**
     * Asks the server to update the payment type of the stored order. The result comes back
     * through the payment-status callbacks, split on code 200.
     */
    fun requestUpdatePayment(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.language
        request.order_id = appRepository.orderId
        disposable.add(
                apiInterface.updateRequestPaymentType(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                            override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                                if (baseResponse.code  != null && baseResponse.code == 200) {
                                    mPresenter.onSuccessPaymentStatusResponse(baseResponse.message)
                                } else {
                                    mPresenter.onFailedPaymentStatusResponase(baseResponse.message)
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (e is HttpException) {
                                    val responseBody = e.response()!!.errorBody()
                                    mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                                } else if (e is SocketTimeoutException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                                } else if (e is IOException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                                } else {
                                    mPresenter.apiError(e.message ?: e.toString())
                                }
                            }
                        })
        )
    }

    /**
     * Loads the signed-in user's profile. Only the language is sent, so this request does not
     * depend on any stored order id.
     */
    override fun requestProfile(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.language
        disposable.add(
                apiInterface.getProfileData(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<BaseResponse<ProfileDetailResponse>>() {
                            override fun onSuccess(baseResponse: BaseResponse<ProfileDetailResponse>) {
                                if (baseResponse.code  != null && baseResponse.code == 200) {
                                    // As in requestTrackOrder, the cast assumes a 200 reply always
                                    // carries profile data.
                                    mPresenter.onSuccessProfileResponse(baseResponse.data as ProfileDetailResponse)
                                } else {
                                    mPresenter.onFailedProfileResponse(baseResponse.message)
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (e is HttpException) {
                                    val responseBody = e.response()!!.errorBody()
                                    mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                                } else if (e is SocketTimeoutException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                                } else if (e is IOException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                                } else {
                                    mPresenter.apiError(e.message ?: e.toString())
                                }
                            }
                        })
        )
    }

    /**
     * Asks the server to retry the card charge for the stored order. RetryCardResponse carries its
     * own code and message instead of being wrapped in BaseResponse, so the code check reads them
     * from it directly.
     */
    override fun requestRetryCharge(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.language
        request.order_id = appRepository.orderId
        disposable.add(
                apiInterface.requestRetryCharge(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<RetryCardResponse>() {
                            override fun onSuccess(baseResponse: RetryCardResponse) {
                                if (baseResponse.code  != null && baseResponse.code == 200) {
                                    mPresenter.onSuccessRetryCharge(baseResponse.message)
                                } else {
                                    mPresenter.onFailedRetryCharge(baseResponse.message)
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (e is HttpException) {
                                    val responseBody = e.response()!!.errorBody()
                                    mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                                } else if (e is SocketTimeoutException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                                } else if (e is IOException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                                } else {
                                    mPresenter.apiError(e.message ?: e.toString())
                                }
                            }
                        })
        )
    }

    /**
     * Checks a QR payment using ids supplied by the caller instead of the repository. The
     * kb_bank_id argument is sent in the request's kb_order_id field.
     */
    override fun checkQRStatus(apiInterface: ApiInterface, orderId: String, kb_bank_id: String) {
        val request = Request()
        request.lang = appRepository.language
        request.order_id = orderId
        request.kb_order_id = kb_bank_id
        disposable.add(
                apiInterface.checkStatus(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<BaseResponse<QRStatusResponse>>() {
                            override fun onSuccess(qrRespnse: BaseResponse<QRStatusResponse>) {
                               // Only the reply's message reaches the presenter; the
                               // QRStatusResponse data itself is not passed on.
                               if (qrRespnse.code  != null && qrRespnse.code == 200) {
                                    mPresenter.onSuccessQRStatusResponse(qrRespnse.message)
                                } else {
                                    mPresenter.onFailedQRStatusResponse(qrRespnse.message)
                                }
                            }

                            override fun onError(e: Throwable) {
                                // The test names the HttpException class from the RxJava2 adapter
                                // package rather than the imported retrofit2 one, so only errors
                                // of that class take the error-body path.
                                if (e is retrofit2.adapter.rxjava2.HttpException) {
                                    val responseBody = e.response()!!.errorBody()
                                    mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                                } else if (e is SocketTimeoutException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                                } else if (e is IOException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                                } else {
                                    mPresenter.apiError(e.message ?: e.toString())
                                }
                            }
                        })
        )
    }

    /**
     * Sends a status value chosen by the caller together with the language; no order or store id
     * is attached. The outcome goes to onSuccessStatusChange or onFailedStatusChange, split on
     * code 200.
     */
    fun requestChangeStatus(apiInterface: ApiInterface, status: String) {
        val request = Request()
        request.lang = appRepository.language
        request.status = status
        disposable.add(
                apiInterface.requestStatusChange(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                            override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                                if (baseResponse.code  != null && baseResponse.code == 200) {
                                    mPresenter.onSuccessStatusChange(baseResponse.message)
                                } else {
                                    mPresenter.onFailedStatusChange(baseResponse.message)
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (e is HttpException) {
                                    val responseBody = e.response()!!.errorBody()
                                    mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                                } else if (e is SocketTimeoutException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                                } else if (e is IOException) {
                                    mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                                } else {
                                    mPresenter.apiError(e.message ?: e.toString())
                                }
                            }
                        })
        )
    }
}
