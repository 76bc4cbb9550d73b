/*
 * Declares the three roles of the profile screens' MVP split, and the path a request takes through
 * them. The view asks the presenter for data, and the presenter asks the model, handing it an
 * ApiInterface. The model answers later through the presenter's on.../apiError callbacks. View
 * declares the matching success and failure methods the presenter reports to, plus loading and
 * snackbar hooks.
 */
package com.dorbevia.delivery.ui.profile.mvp

import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.profile.ProfileResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.model.workinghours.getworkinghour.GetWorkingHourResponse

interface SettingsContractor {
    /**
     * The screen the presenter reports to: the profile screen, or the edit-profile form.
     */
    interface View {
        fun showLoadingView()
        fun hideLoadingView()
        fun onSuccessProfileResponse(deliveryProfile: ProfileDetailResponse)
        fun onFailedProfileResponse(msg: String)
        fun onSuccesWorkingHourResponse(deliveryWorkHour: GetWorkingHourResponse)
        fun onFailedWorkingHourResponse(msg: String)
        fun onSuccessStatusChange(msg: String)
        fun onFailedStatusChange(msg: String)
        fun showSnackBar(msg: Int)
    }
    /**
     * Holds both directions: request methods the view calls, and the callbacks the model calls
     * back with each outcome. One presenter therefore sits between both ends.
     */
    interface Presenter{
        fun requestProfile()

        fun onSuccessProfileResponse(deliveryProfile: ProfileDetailResponse)

        fun onSuccesWorkingHourResponse(deliveryWorkHour: GetWorkingHourResponse)

        fun onFailedProfileResponse(msg : String)

        /**
         * Takes a message text that may be null; SettingsModel uses it for server error bodies and
         * for exception messages.
         */
        fun apiError(errMsg : String?)

        /**
         * Takes an Int instead; SettingsModel passes string resource ids here for timeouts and
         * network failures on the profile update.
         */
        fun apiError(errMsg: Int)

        fun requestChangeStatus(status:String)

        fun onFailedStatusChange(msg : String)

        fun onFailedWorkingHourResponse(msg : String)

        fun onSuccessStatusChange(msg : String)

        fun requestWorkHours()

        fun updateProfile(fName : String, lName : String, availableStatus : Boolean, vehicleType : String, orderLimit : String, phone : String, email : String, addressName : String, licenseName : String)

        fun profileUpdateSuccess(profileResponse: ProfileResponse?, msg: String?)

        /**
         * SettingsModel reports a 401 here, and a 400 carrying the token-expired message, rather
         * than through apiError.
         */
        fun loggedInByAnotherError(msg: String?)

        fun close()
    }
    /**
     * Each request takes the ApiInterface from its caller and returns nothing; results arrive
     * through Presenter callbacks, and close cancels the ones still pending.
     */
    interface Model{
        fun requestProfile(apiInterface: ApiInterface)

        fun requestChangeStatus(apiInterface: ApiInterface, status: String)

        fun requestWorkHours(apiInterface: ApiInterface)

        fun close()
    }
}
