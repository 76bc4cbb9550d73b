/*
 * Runs the profile screens' network calls with RxJava and reports each outcome to a
 * SettingsPresenter. Every request carries the language from AppRepository, runs on the io
 * scheduler and delivers its result on the Android main thread. A response code of 200 (or 201 for
 * the profile update) goes to a success callback, and any other code to a failure callback. Thrown
 * errors are sorted into HTTP error bodies, timeouts, other I/O failures and the rest, and each is
 * passed to apiError. All subscriptions share one CompositeDisposable, which close disposes.
 */
package com.dorbevia.delivery.ui.profile.mvp

import android.net.Uri
import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.BaseResponse
import com.dorbevia.delivery.model.CommonResponse
import com.dorbevia.delivery.model.Request
import com.dorbevia.delivery.model.profile.ProfileRequest
import com.dorbevia.delivery.model.profile.ProfileResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.model.workinghours.getworkinghour.GetWorkingHourResponse
import com.dorbevia.delivery.util.CommonStrings
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.ResourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException

/**
 * mPresenter receives every outcome; appRepository is used here only to read the language.
 */
class SettingsModel (val mPresenter: SettingsPresenter, val appRepository : AppRepository) : SettingsContractor.Model {
    /**
     * Collects every subscription these methods start; once close has disposed it, RxJava disposes
     * anything added later at once, so a request made after close never reports back.
     */
    private val disposable = CompositeDisposable()

    override fun requestProfile(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.getLanguage()
        disposable.add(
            apiInterface.getProfileData(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<ProfileDetailResponse>>() {
                    override fun onSuccess(baseResponse: BaseResponse<ProfileDetailResponse>) {
                        // A missing code counts as failure: code null or 500 sends the server
                        // message to onFailedProfileResponse, and only 200 passes the data on.
                        if (baseResponse.code != null && baseResponse.code == 200) {
                            mPresenter.onSuccessProfileResponse(baseResponse.data)
                        } else
                            mPresenter.onFailedProfileResponse(baseResponse.message)
                    }

                    override fun onError(e: Throwable) {
                        // HTTP errors carry a server body that NetworkUtils turns into the
                        // message; the other branches use local string resources or the
                        // exception's own message, which may be null, matching apiError(String?).
                        if (e is HttpException) {
                            val response = e.response()
                            val errorBody = response!!.errorBody()
                            val errorMessage = NetworkUtils.getErrorMessage(errorBody)
                            mPresenter.apiError(errorMessage)
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            mPresenter.apiError(e.message)
                        }
                    }
                })
        )
    }

    /**
     * Same flow as requestProfile, but it fetches working hours and reports to the working-hour
     * callbacks.
     */
    override fun requestWorkHours(apiInterface: ApiInterface) {
        val request = Request()
        request.lang = appRepository.getLanguage()
        disposable.add(
            apiInterface.getWorkingHour(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<GetWorkingHourResponse>>() {
                    override fun onSuccess(baseResponse: BaseResponse<GetWorkingHourResponse>) {
                        if (baseResponse.code != null && baseResponse.code == 200) {
                            mPresenter.onSuccesWorkingHourResponse(baseResponse.data)
                        } else
                            mPresenter.onFailedWorkingHourResponse(baseResponse.message)
                    }

                    override fun onError(e: Throwable) {
                        if (e is HttpException) {
                            val response = e.response()
                            val errorBody = response!!.errorBody()
                            val errorMessage = NetworkUtils.getErrorMessage(errorBody)
                            mPresenter.apiError(errorMessage)
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            mPresenter.apiError(e.message)
                        }
                    }
                })
        )
    }

    /**
     * Sends the new status along with the language; on 200 the server's message, not its data,
     * goes to onSuccessStatusChange.
     */
    override fun requestChangeStatus(apiInterface: ApiInterface, status: String) {
        val request = Request()
        request.lang = appRepository.getLanguage()
        request.status = status
        disposable.add(
            apiInterface.requestStatusChange(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseResponse<CommonResponse>>() {
                    override fun onSuccess(baseResponse: BaseResponse<CommonResponse>) {
                        if (baseResponse.code != null && baseResponse.code == 200) {
                            mPresenter.onSuccessStatusChange(baseResponse.message)
                        } else
                            mPresenter.onFailedStatusChange(baseResponse.message)
                    }

                    override fun onError(e: Throwable) {
                        if (e is HttpException) {
                            val response = e.response()
                            val errorBody = response!!.errorBody()
                            val errorMessage = NetworkUtils.getErrorMessage(errorBody)
                            mPresenter.apiError(errorMessage)
                        } else if (e is SocketTimeoutException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.time_out_error))
                        } else if (e is IOException) {
                            mPresenter.apiError(ResourceUtils.getString(R.string.network_error))
                        } else {
                            mPresenter.apiError(e.message)
                        }
                    }
                })
        )
    }

    /**
     * Not part of SettingsContractor.Model, so callers need the concrete SettingsModel. It copies
     * the arguments into a ProfileRequest and sends them as one multipart form: eleven text parts,
     * plus the photo and two document files. Blank file paths still send their parts, with empty
     * bodies.
     */
    fun requestProfileUpdate(apiInterface: ApiInterface, lan:String?, fName : String?, lName : String?, availableStatus : Boolean, vehicleType : String?, orderLimit : String?, phone : String?, email : String?, location : String?,latitude: String?,longitude: String?, imageUri : String, license : String, addressProof : String) {
        val request = ProfileRequest()
        request.delivery_img = imageUri
        request.lang = lan
        request.delivery_fname = fName
        request.delivery_lname = lName
        // The boolean becomes the form value: true sends "1", false sends "0".
        request.delivery_status = if (availableStatus) "1" else "0"
        request.delivery_vehicle = vehicleType
        request.order_limit = orderLimit
        request.delivery_phone = phone
        request.delivery_email = email
        request.delivery_location = location
        request.delivery_latitude = latitude
        request.delivery_longitude = longitude
        println("model_imageUri$imageUri")
        // The parts are passed by position to ApiInterface.profileUpdate, so reordering these
        // arguments changes which form field each value lands in.
        disposable.add(apiInterface.profileUpdate(
            createPartFromString(request.lang),
            createPartFromString(request.delivery_fname),
            createPartFromString(request.delivery_lname),
            createPartFromString(request.delivery_location),
            createPartFromString(request.delivery_latitude),
            createPartFromString(request.delivery_longitude),
            createPartFromString(request.delivery_status),
            createPartFromString(request.delivery_vehicle),
            createPartFromString(request.order_limit),
            createPartFromString(request.delivery_email),
            createPartFromString(request.delivery_phone),
            prepareMultipartFile("delivery_img", imageUri),
            prepareMultiPartDocument("licence",license),
            prepareMultiPartDocument("address_proof",addressProof))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<BaseResponse<ProfileResponse>>() {
                override fun onSuccess(baseResponse: BaseResponse<ProfileResponse>) {
                    try {
                        // Both 200 and 201 count as success; && binds tighter than ||, so each
                        // code test keeps its own null check.
                        if (baseResponse.code != null && baseResponse.code == 200 || baseResponse.code != null && baseResponse.code == 201) {
                            mPresenter.profileUpdateSuccess(baseResponse.data,baseResponse.message)
                        }
                        else  if (baseResponse.code != null && baseResponse.code == 401) {
                            mPresenter.loggedInByAnotherError(baseResponse.message)
                        }
                        else
                        {
                            // A 400 with the token-expired message is an ended session, reported
                            // once, as the 401 is.
                            if (baseResponse.code != null && baseResponse.code == 400 && baseResponse.message == CommonStrings.TOKEN_EXPIRED)
                                mPresenter.loggedInByAnotherError(baseResponse.message)
                            else
                                mPresenter.apiError(baseResponse.message)
                        }
                    }
                    catch (e: Exception) {
                        println("error1$e")
                        e.printStackTrace()
                    }
                }

                // Sorts errors the same way as the other requests, except that timeouts and
                // network failures pass the string resource id to the Int overload of apiError
                // instead of a resolved string.
                override fun onError(e: Throwable) {
                    println("error$e")
                    if (e is HttpException) {
                        val response = e.response()
                        val errorBody = response!!.errorBody()
                        val errorMessage = NetworkUtils.getErrorMessage(errorBody)
                        mPresenter.apiError(errorMessage)
                    } else if (e is SocketTimeoutException) {
                        mPresenter.apiError(R.string.time_out_error)
                    } else if (e is IOException) {
                        mPresenter.apiError(R.string.network_error)
                    } else {
                        mPresenter.apiError(e.message)
                    }
                }
            }))
    }

    /**
     * Wraps one form value as a text/plain body.
     */
    private fun createPartFromString(descriptionString: String): RequestBody {
        return RequestBody.create("text/plain".toMediaTypeOrNull(), descriptionString)
    }

    private fun prepareMultipartFile(partName: String, fileUri: String): MultipartBody.Part {
        val file = File(Uri.fromFile(File(fileUri)).path)
        // An empty path still sends the part, with an empty body
        val requestFile = if (fileUri != "")
            RequestBody.create("image/*".toMediaTypeOrNull(), file)
        else
            RequestBody.create("image/*".toMediaTypeOrNull(), "")

        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }

    private fun prepareMultiPartDocument(partName: String, filePath: String): MultipartBody.Part {
        val file = File(Uri.fromFile(File(filePath)).path)
        val requestFile : RequestBody
        if (filePath != ""){
            var extension = file.getFileExtension()
            if (extension == "pdf")
                requestFile = RequestBody.create("application/pdf".toMediaTypeOrNull(), file)
            else
                requestFile = RequestBody.create("*/*".toMediaTypeOrNull(), file)
        }
        else
            requestFile = RequestBody.create("*/*".toMediaTypeOrNull(), "")

        println("requestFile$requestFile")
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }


    /**
     * Cancels every request still running; called when the screen goes away.
     */
    override fun close() {
        disposable.dispose()
    }

    /**
     * Returns the text after the last dot of the file name: "archive.tar.gz" gives "gz", "file."
     * gives "", and a name with no dot gives "".
     */
    private fun File.getFileExtension(): String {
        val name = this.name
        return when {
            name.lastIndexOf(".") == -1 -> ""
            // A dot at index 0, as in ".pdf", yields an empty string rather than "pdf".
            name.lastIndexOf(".") == 0 -> ""
            else -> name.substring(name.lastIndexOf(".") + 1)
        }
    }
}
