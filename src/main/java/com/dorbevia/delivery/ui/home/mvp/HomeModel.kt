/*
 * Sends the home screen's server requests (summary, profile, online status, new orders, order
 * accept or reject, received status, FCM token, sign-out and location) and reports each outcome to
 * the presenter. Every method builds a request object carrying the language from AppRepository,
 * runs the Retrofit Single on the IO scheduler, and delivers the result on the Android main
 * thread. A body code of 200 goes to a presenter success callback, and any other code goes to a
 * failure callback with the server message. Transport and HTTP errors go to apiError, with the
 * text chosen by exception type. Every subscription is held in one CompositeDisposable that
 * close() disposes.
 */
package com.dorbevia.delivery.ui.home.mvp

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.BaseApplication
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.CommonResponse
import com.dorbevia.delivery.model.home.HomeResponse
import com.dorbevia.delivery.model.neworders.AcceptOrRejectOrderRequest
import com.dorbevia.delivery.model.neworders.NewOrderAcceptResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.model.signout.SignOutResponse
import com.dorbevia.delivery.model.signout.SignoutRequest
import com.dorbevia.delivery.model.trackOrder.UpdateLocationRequest
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.PreferenceUtils
import com.dorbevia.delivery.util.ResourceUtils
import com.dorbevia.delivery.util.ViewUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketTimeoutException

import retrofit2.HttpException

/**
 * Keeps no response data of its own. Every result is forwarded to mPresenter as it arrives.
 * appRepository supplies the language, OAuth key, store id and coordinates, reading them at the
 * moment each request is built.
 */
class HomeModel(val mPresenter: HomePresenter, val appRepository: AppRepository) :
    HomeContractor.Model {
    /**
     * Owns every in-flight request. Each method adds its subscription here so that close() can
     * cancel them all at once. Once this CompositeDisposable is disposed, RxJava disposes anything
     * added later straight away, so the model cannot be reused after close().
     */
    private val disposable = CompositeDisposable()

    /**
     * Sends only the language. The presenter gets the parsed HomeResponse on success, or the
     * server message otherwise.
     */
    override fun requestHomeSummary(apiInterface: ApiInterface) {
        val request = com.dorbevia.delivery.model.Request().apply {
            lang =   appRepository.getLanguage()
        }

        // subscribeOn(io) keeps the network call off the main thread. observeOn(mainThread) runs
        // onSuccess and onError on the UI thread, which lets the presenter update views directly.
        // The same chain is repeated in every request method below.
        disposable.add(
            apiInterface.requestHomeSummary(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<HomeResponse>>() {
                    override fun onSuccess(baseResponse: BaseResponse<HomeResponse>) {

                        // This is the code field inside the response body, not the HTTP status.
                        // Non-2xx HTTP replies never reach onSuccess, because Retrofit's Rx
                        // adapter raises them as HttpException in onError.
                        when (baseResponse.code) {
                            200 -> {
                                // A body code of 200 must come with non-null data, because the !!
                                // assertion throws otherwise instead of falling through to
                                // onFailedHomeResponse.
                                mPresenter.onSuccessHomeResponse(baseResponse.data!!)

                            }
                            else -> mPresenter.onFailedHomeResponse(baseResponse.message)
                        }
                    }

                    // The branches are ordered from most to least specific. HttpException carries
                    // the server's error body, which NetworkUtils turns into a message, and it is
                    // not an IOException, so it must be checked on its own.
                    override fun onError(e: Throwable) {
                        if (e is HttpException) {
                            val responseBody = e.response()!!.errorBody()
                            mPresenter.apiError(NetworkUtils.getErrorMessage(responseBody))
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            // Any other throwable passes its raw message, which can be null,
                            // straight to apiError.
                            mPresenter.apiError(e.message)
                        }
                    }
                })
        )
    }

    /**
     * Uses the same request shape and error mapping as requestHomeSummary. Only the endpoint and
     * the presenter callbacks differ.
     */
    override fun requestProfile(apiInterface: ApiInterface) {
        val request = com.dorbevia.delivery.model.Request().apply {
            lang =   appRepository.getLanguage()
        }

        disposable.add(
            apiInterface.getProfileData(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<ProfileDetailResponse>>() {

                    override fun onSuccess(baseResponse: BaseResponse<ProfileDetailResponse>) {
                        when (baseResponse.code) {
                            // As with the home summary, a 200 reply must carry non-null data
                            // because of the !! assertion.
                            200 -> mPresenter.onSuccessProfileResponse(baseResponse.data!!)
                            else -> mPresenter.onFailedProfileResponse(baseResponse.message)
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
                            mPresenter.apiError(e.message)
                        }
                    }
                }))
    }

    /**
     * This is not part of the HomeContractor.Model overrides, so callers need a HomeModel
     * reference rather than the interface. The request identifies the session and the device so
     * that the server can drop this device's push registration along with the token.
     */
    fun signOut(apiInterface: ApiInterface) {
        val request = SignoutRequest().apply {

               lang =   appRepository.getLanguage()
                token =  appRepository.getOAuthKey()
            // The FCM token is read from preferences under "fcm_token". If nothing was stored, an
            // empty string is sent rather than null.
            andr_fcm_id =  PreferenceUtils.readString(
                BaseApplication.getContext(),
                "fcm_token",
                ""
            )
                andr_device_id =   ViewUtils.getDeviceId()

            type =  "android"
        }
        disposable.add(apiInterface.signOut(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<SignOutResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<SignOutResponse>) {
                    when (baseResponse.code) {
                        200 -> {

                            // Only a body code of 200 triggers exitApp. A failed sign-out is
                            // reported through onFailedHomeResponse, the same callback a failed
                            // home summary uses.
                            mPresenter.exitApp()
                        }
                        else -> mPresenter.onFailedHomeResponse(baseResponse.message)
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
                        mPresenter.apiError(e.message)
                    }
                }
            }))
    }

    /**
     * The status string is passed through unchanged, with no check on its value. Both outcomes
     * deliver the server's message rather than any data.
     */
    fun requestChangeStatus(apiInterface: ApiInterface, status: String) {
        val request = com.dorbevia.delivery.model.Request().apply {
            lang =   appRepository.getLanguage()
                this.status =  status
        }

        disposable.add(apiInterface.requestStatusChange(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                    when (baseResponse.code) {
                        200 -> {
                            mPresenter.onSuccessStatusChange(baseResponse.message)
                        }
                        else -> {
                            mPresenter.onFailedStatusChange(baseResponse.message)
                        }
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
                        mPresenter.apiError(e.message)
                    }
                }
            }))
    }

    /**
     * Sends the language plus the device API level described below, and expects a
     * NewOrderAcceptResponse back.
     */
    override fun requestOrderNew(apiInterface: ApiInterface) {
        // The device's API level as a string, e.g. SDK_INT 29 becomes "29".
        val androidVersion = android.os.Build.VERSION.SDK_INT.toString()


        val request = com.dorbevia.delivery.model.Request().apply {
            lang =   appRepository.getLanguage()
            this.android_version =  androidVersion
        }

        disposable.add(apiInterface.requestOrderNew(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                DisposableSingleObserver<BaseResponse<NewOrderAcceptResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<NewOrderAcceptResponse>) {

                    when (baseResponse.code) {
                        // The !! assertion requires data on a 200 reply. Any other code passes
                        // only the message to onFailedOrderNewResponse.
                        200 -> mPresenter.onSuccessOrderNewResponse(
                            baseResponse.data!!
                        )
                        else -> mPresenter.onFailedOrderNewResponse(baseResponse.message)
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
                        mPresenter.apiError(e.message)
                    }
                }
            }))
    }

    /**
     * Marks the given order as received. orderId is sent as the request's orderid field, and both
     * outcomes report only the server message.
     */
    override fun changeReceivedStatus(apiInterface: ApiInterface, orderId: String) {
        val request = com.dorbevia.delivery.model.Request().apply {
            lang =   appRepository.getLanguage()
                this.orderid =  orderId
        }

        disposable.add(apiInterface.setReceivedStatus(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                    when (baseResponse.code) {
                        200 -> {
                            mPresenter.onSuccesschangeStatus(baseResponse.message)
                        }
                        else -> {
                            mPresenter.onFailedchangeStatus(baseResponse.message)
                        }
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
                        mPresenter.apiError(e.message)
                    }
                }
            }))
    }


    /**
     * Status and reason are forwarded as given. storeId comes from the repository rather than the
     * caller, so it reflects whatever store is saved at the moment of the call.
     */
    override fun requestAcceptRejectOrder(apiInterface: ApiInterface, status: String,reason: String,orderId: String) {
        val request = AcceptOrRejectOrderRequest().apply {
            lang =   appRepository.getLanguage()
            this.orderId =   orderId
            this.storeId =  appRepository.getStoreId()
            // These two arrival fields are fixed strings, sent unchanged on every accept or reject
            // whatever status or reason is passed.
            this.estArrivalHour =   "1"
            this.estArrivalMin =   "10"
            this.reason =   reason
            this.status =   status
        }

        disposable.add(apiInterface.acceptOrRejectOrder(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                    when (baseResponse.code) {
                        200 -> {
                            // orderId is captured from the method parameter and not read from the
                            // response. This lets the presenter know which order the success
                            // refers to even when several requests are in flight.
                            mPresenter.onSuccessAcceptRejectOrderResponse(baseResponse.message,orderId)

                        }
                        else -> {

                            mPresenter.onFailedAcceptRejectOrderResponse(baseResponse.message)
                        }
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
                        mPresenter.apiError(e.message)
                    }
                }
            }))
    }

    /*
    *** For updating the FCM token on the server.
    * */
    override fun updateFCM(apiInterface: ApiInterface, fcmId: String) {
        // The device id is read fresh on each call. Together with type "android", it tells the
        // server which device the new fcmId belongs to.
        val deviceId = ViewUtils.getDeviceId()
        val request = com.dorbevia.delivery.model.Request().apply {
            lang =   appRepository.getLanguage()
            andr_device_id =  deviceId
            andr_fcm_id =  fcmId
            type =  "android"
        }
        disposable.add(apiInterface.updateFcm(
            request
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {

                    // Both outcomes pass only the server message. The fcmId sent here is not
                    // stored locally by this method.
                    when (baseResponse.code) {
                        200 -> {
                            mPresenter.onSuccessUpdateFCM(baseResponse.message)
                        }
                        else -> {
                            mPresenter.onFailedUpdateFCM(baseResponse.message)
                        }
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
                        mPresenter.apiError(e.message)
                    }
                }
            }))
    }
    /*
      * Sends the current location to update DB
      ** */
    fun requestToPostData(apiInterface: ApiInterface)
    {
        // The coordinates are whatever the repository holds when the method runs. The caller must
        // store the latest position before calling, or an older one is sent.
        val request = UpdateLocationRequest().apply {
            deliveryLatitude =  appRepository.getLatitude()
            deliveryLongitude =  appRepository.getLongitude()
            lang =   appRepository.getLanguage()
        }

        // Neither callback notifies the presenter. A location update therefore succeeds or fails
        // without any message reaching the UI, and its subscription is still added to disposable
        // so close() can cancel it.
        disposable.add(apiInterface.updateLocation(
            request
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                }

                override fun onError(e: Throwable) {
                    if (e is HttpException) {
                        val responseBody = e.response()!!.errorBody()
                    } else if (e is SocketTimeoutException) {
                    } else if (e is IOException) {
                    }
                }
            }))
    }

    /**
     * Cancels every pending request in one step, so no onSuccess or onError reaches the presenter
     * afterwards. Because the CompositeDisposable cannot be reset, a new HomeModel is needed for
     * further requests.
     */
    override fun close() {
        disposable.dispose()
    }
}
