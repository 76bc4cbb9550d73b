package com.dorbevia.delivery.ui.profile.mvp

import android.content.Context
import android.text.TextUtils

import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.rest.ApiClient
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.model.profile.ProfileResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.model.workinghours.getworkinghour.GetWorkingHourResponse
import com.dorbevia.delivery.util.CommonStrings
import com.dorbevia.delivery.util.PreferenceUtils

/**
 * <h1>SettingsPresenter</h1>
 *
 * <p>
 * SettingsPresenter Class used to call rest api from this method
 * the response notify to view by contractor(presenter)
 * </p>
 */


class SettingsPresenter(val context: Context, val mView: SettingsContractor.View, val appRepository: AppRepository) : SettingsContractor.Presenter {

    /**
     * The model reports back through this presenter, so every request below must be paired with a
     * callback that hides the loading view.
     */
    private var model: SettingsModel = SettingsModel(this, appRepository)
    private var apiInterface: ApiInterface = ApiClient.getApiInterface()
    private var userImageUri: String = ""
    // Read from the preferences here and again when the profile arrives, so an update sent before
    // or without a profile response has them too.
    private var lan: String? = PreferenceUtils.readString(context, "language", "en")
    private var location: String? = PreferenceUtils.readString(context, "current_city", "location")
    private var latitude: String? = PreferenceUtils.readString(context, "latitude", "0.0")
    private var longitude: String? = PreferenceUtils.readString(context, "longitude", "0.0")

    /**
     * <h1>requestProfile</h1>
     * <p>
     * call the profile details api using retrofit library
     * </p>
     *
     */
    override fun requestProfile() {
        mView.showLoadingView()
        model.requestProfile(apiInterface)
    }


    /**
     * <h1>onSuccessProfileResponse</h1>
     * <p>
     * notify to view that profile api called with success response
     * details used for profile modified api call
     * notifyToActivity: notify view about profile response using variable
     * </p>
     *
     * @param deliveryProfile
     */
    override fun onSuccessProfileResponse(deliveryProfile: ProfileDetailResponse) {
        mView.hideLoadingView()
        // The preference values are captured again here and used later by updateProfile; the
        // defaults apply when nothing was stored.
        lan = PreferenceUtils.readString(context, "language", "en")
        location = PreferenceUtils.readString(context, "current_city", "location")
        latitude = PreferenceUtils.readString(context, "latitude", "0.0")
        longitude = PreferenceUtils.readString(context, "longitude", "0.0")
        mView.onSuccessProfileResponse(deliveryProfile)

    }

    /**
     * <h1>onFailedProfileResponse</h1>
     * <p>
     * notify to view that profile api called with failed response
     * notifyToActivity: notify view about profile response using variable
     * </p>
     *
     * @param msg
     */
    override fun onFailedProfileResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedProfileResponse(msg)
    }


    /**
     * <h1>requestWorkHours</h1>
     * <p>
     * Call the workingHour api using retrofit library
     * </p>
     */
    override fun requestWorkHours() {
        mView.showLoadingView()
        model.requestWorkHours(apiInterface)
    }

    /**
     * <h1>onSuccesWorkingHourResponse</h1>
     * <p>
     * notify to view that working hour api called with success response
     * notifyToActivity: notify view about workingHour response using variable
     * </p>
     *
     * @param deliveryWorkHour
     */
    override fun onSuccesWorkingHourResponse(deliveryWorkHour: GetWorkingHourResponse) {
        mView.hideLoadingView()
        mView.onSuccesWorkingHourResponse(deliveryWorkHour)
    }

    /**
     * <h1>onFailedWorkingHourResponse</h1>
     * <p>
     * notify to view that working hour api called with failed response
     * notifyToActivity: notify view about workingHour response using variable
     * </p>
     *
     * @param msg
     */
    override fun onFailedWorkingHourResponse(msg: String) {
        mView.hideLoadingView()
        mView.onFailedWorkingHourResponse(msg)
    }

    /**
     * <h1>requestChangeStatus</h1>
     * <p>
     * call change_status api using retrofit library
     * </p>
     *
     * @param status
     *          status is Online Or offline
     */
    override fun requestChangeStatus(status: String) {
        mView.showLoadingView()
        model.requestChangeStatus(apiInterface, status)
    }

    /**
     * <h1>onSuccessStatusChange</h1>
     * <p>
     * notify to view that status response called with success response
     * notifyToActivity: notify view about status response using variable
     * </p>
     *
     * @param msg
     */
    override fun onSuccessStatusChange(msg: String) {
        mView.hideLoadingView()
        mView.onSuccessStatusChange(msg)
    }

    /**
     * <h1>onFailedStatusChange</h1>
     * <p>
     * notify to view that status response called with failed response
     * notifyToActivity: notify view about status response using variable
     * </p>
     *
     * @param msg
     */
    override fun onFailedStatusChange(msg: String) {
        mView.hideLoadingView()
        mView.onFailedStatusChange(msg)
    }

    /**
     * <h1>updateProfile</h1>
     * <p>
     * this method used to call the update profile from settings activity to here
     * </p>
     *
     * @param fName
     *          profile update first name
     * @param lName
     *          profile update last name
     * @param availableStatus
     *          profile update available online/offline status
     * @param vehicleType
     *          profile update vehicle type
     * @param orderLimit
     *          profile update order limit
     * @param phone
     *          profile update phone no
     * @param email
     *          profile update email id
     * @param addressName
     *          exist address file name
     * @param licenseName
     *          exist license file name
     */
    override fun updateProfile(fName: String, lName: String, availableStatus: Boolean, vehicleType: String, orderLimit: String, phone: String, email: String, addressName: String, licenseName: String) {
        // userImageUri keeps any earlier local value, so a later remote url in preferences leaves
        // the previous local path to be sent.
        if (PreferenceUtils.readString(context, "user_image", "") != "") {
            val storedImage = PreferenceUtils.readString(context, "user_image", "")
            // a stored value starting with "h" is a remote url, only a local image is sent
            if (storedImage.substring(0, 1) != "h") {
                userImageUri = PreferenceUtils.readString(context, "user_image", "")
            }
        }
        // These shared values are set before validation, so they change even when validation fails
        // and no request is sent.
        CommonStrings.LOCAL_EMAIL = email
        // The display name is built from the bind_charge_fare_type format with first and last name
        // as its two arguments.
        CommonStrings.LOCAL_USER_NAME = String.format(context.resources.getString(R.string.bind_charge_fare_type), fName, lName)
        // location, latitude and longitude are set when the presenter is made, so they are never
        // null here.
        validation(fName, lName, vehicleType, availableStatus, orderLimit, phone, email, location!!, latitude!!, longitude!!, userImageUri, addressName, licenseName)
    }

    /**
     * <h1>profileUpdateSuccess</h1>
     * <p>
     * profile update api called with success response, hides the loading view
     * </p>
     *
     * @param profileResponse
     * @param msg
     */
    override fun profileUpdateSuccess(profileResponse: ProfileResponse?, msg: String?) {
        // Only the loading view is hidden; the response and message are not passed on to the view.
        mView.hideLoadingView()
    }

    /**
     * Handled as apiError below: the loading view is hidden and the server's message shown.
     */
    override fun loggedInByAnotherError(msg: String?) {
        apiError(msg)
    }

    override fun apiError(errMsg: String?) {
        mView.hideLoadingView()
        if (errMsg != null) {
            mView.onFailedProfileResponse(errMsg)
        }
    }

    override fun apiError(errMsg: Int) {
        mView.hideLoadingView()
        mView.showSnackBar(errMsg)
    }

    /**
     * Cancels the requests still running, once the screen is gone.
     */
    override fun close() {
        model.close()
    }


    private fun validation(mFirstName: String, mLastName: String, vehicleType: String, mAvailableStatus: Boolean, orderLimit: String, mPhoneNo: String, mEmailId: String,
                           currentCity: String, latitude: String, longitude: String,
                           userImageUri: String, mAddressName: String, mLicenseName: String) {

        var currentLicense = PreferenceUtils.readString(context, "driving_license", "file")
        var currentAddressName = PreferenceUtils.readString(context, "address_proof", "file")
        println("license:$currentLicense")
        println("address_proof:$currentAddressName")

        // Checks run in order first name, last name, phone, email, vehicle type, order limit, so
        // only the first missing field is reported in the snackbar.
        if ("" != mFirstName) {
            if ("" != mLastName) {
                if ("" != mPhoneNo) {
                    if ("" != mEmailId) {
                        // The vehicle type must differ from the placeholder choice, not just be
                        // non-empty.
                        if (vehicleType != CommonStrings.CHOOSE_VEHICLE_TYPE) {
                            if ("" != orderLimit) {
                                // When documents are not yet "Updated", both a license and an
                                // address proof must be stored; the "file" default from the
                                // preferences counts as not selected.
                                if (appRepository.getUploadDocumentStatus() != "Updated") {
                                    if (!TextUtils.isEmpty(currentLicense) && currentLicense != "file") {
                                        if (!TextUtils.isEmpty(currentAddressName) && currentAddressName != "file") {
                                            mView.showLoadingView()
                                            model.requestProfileUpdate(apiInterface, lan, mFirstName, mLastName, mAvailableStatus, vehicleType, orderLimit, mPhoneNo, mEmailId,
                                                    currentCity, latitude, longitude, userImageUri, currentLicense, currentAddressName)
                                        } else {
                                            mView.showSnackBar(R.string.select_address_proof)
                                        }
                                    } else {
                                        mView.showSnackBar(R.string.select_license)
                                    }
                                } else {
                                    // The loading view is shown before the names are compared
                                    // because this branch always sends the request, with no
                                    // further checks.
                                    mView.showLoadingView()
                                    // Once documents are "Updated", a document whose stored name
                                    // equals the existing file name is sent as empty, so only
                                    // changed documents are uploaded again.
                                    if (currentLicense == mLicenseName) {
                                        currentLicense = ""
                                    }
                                    if (currentAddressName == mAddressName) {
                                        currentAddressName = ""
                                    }
                                    model.requestProfileUpdate(apiInterface, lan, mFirstName, mLastName, mAvailableStatus, vehicleType, orderLimit, mPhoneNo, mEmailId,
                                            currentCity, latitude, longitude, userImageUri, currentLicense, currentAddressName)
                                }

                            } else {
                                mView.showSnackBar(R.string.fill_order_limit)
                            }
                        } else {
                            mView.showSnackBar(R.string.select_vehicle_type)
                        }
                    } else {
                        mView.showSnackBar(R.string.fill_email_id)
                    }
                } else {
                    mView.showSnackBar(R.string.fill_phone_number)
                }
            } else {
                mView.showSnackBar(R.string.fill_last_name)
            }
        } else {
            mView.showSnackBar(R.string.fill_first_name)
        }

    }
}
