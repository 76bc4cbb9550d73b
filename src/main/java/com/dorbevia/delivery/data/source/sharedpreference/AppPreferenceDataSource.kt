/*
 * Stores each value under a fixed key in a private SharedPreferences file opened once in the
 * constructor. Strings go through write and read, booleans through putBoolean and getBoolean, and
 * every getter supplies a default for a key that is absent. Each setter saves with apply, which
 * changes the in-memory copy at once and writes the file in the background, so a getter called
 * straight after a setter sees the new value, while consecutive setters remain separate edits
 * rather than one atomic change.
 */
package com.dorbevia.delivery.data.source.sharedpreference

import android.content.Context
import android.content.SharedPreferences
import com.dorbevia.delivery.data.source.AppDataSource

/**
 * Keeps the session and preference values in one SharedPreferences file, PREF_NAME, which
 * util.PreferenceUtils reads and writes too, so both see the same "language", "latitude",
 * "longitude" and "current_city" values.
 */
class AppPreferenceDataSource(context: Context) : AppDataSource {

    /**
     * getSharedPreferences hands out the same instance for a given name within the process, so
     * every holder of this file sees the others' writes without reloading.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /**
     * putString with a null value removes the key, so a null setter argument makes the getter
     * return its default again: setLanguage(null) followed by getLanguage() gives "en".
     */
    private fun write(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * The default applies only when the key is absent; a key holding a non-string value makes
     * getString throw ClassCastException.
     */
    private fun read(key: String, default: String): String? = prefs.getString(key, default)

    override fun setOAuthKey(oAuthKey: String?) = write(KEY_OAUTH_KEY, oAuthKey)

    override fun getOAuthKey(): String? = read(KEY_OAUTH_KEY, "")

    override fun getOrderStatus(): String? = read(KEY_ORDER_STATUS, "")

    override fun setOrderStatus(orderStatus: String?) = write(KEY_ORDER_STATUS, orderStatus)

    override fun getReason(): String? = read(KEY_REASON, "")

    override fun setReason(reason: String?) = write(KEY_REASON, reason)

    override fun getAppLogo(): String? = read(KEY_APP_LOGO, "")

    override fun setAppLogo(appLogo: String?) = write(KEY_APP_LOGO, appLogo)

    override fun getUserId(): String? = read(KEY_USER_ID, "")

    override fun setUserId(userId: String?) = write(KEY_USER_ID, userId)

    override fun getStoreId(): String? = read(KEY_STORE_ID, "")

    override fun setStoreId(storeId: String?) = write(KEY_STORE_ID, storeId)

    override fun getIsShownInfoDate(): String? = read(KEY_IS_SHOWN_INFO_DATE, "")

    override fun setIsShownInfoDate(date: String?) = write(KEY_IS_SHOWN_INFO_DATE, date)

    // Signed out until true is stored; the app has no sign-in screen that stores it, and sign-out stores false.
    override fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_IS_LOGGED_IN, false)

    /**
     * Stored with putBoolean, so this key must not be read with getString.
     */
    override fun saveIsLoggedIn(isLoggedIn: Boolean) =
        prefs.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply()

    override fun getUserName(): String? = read(KEY_USER_NAME, "")

    override fun saveUserName(userName: String?) = write(KEY_USER_NAME, userName)

    override fun getUserEmail(): String? = read(KEY_USER_EMAIL, "")

    override fun saveUserEmail(userEmail: String?) = write(KEY_USER_EMAIL, userEmail)

    /**
     * Coordinates are text; with nothing stored both read "0.0", which callers receive as a number
     * they can parse rather than null.
     */
    override fun getLatitude(): String? = read(KEY_LATITUDE, "0.0")

    override fun setLatitude(latitude: String?) = write(KEY_LATITUDE, latitude)

    override fun getLongitude(): String? = read(KEY_LONGITUDE, "0.0")

    override fun setLongitude(longitude: String?) = write(KEY_LONGITUDE, longitude)

    override fun getCurrentLocation(): String? = read(KEY_CURRENT_CITY, "")

    override fun setCurrentLocation(currentLocation: String?) =
        write(KEY_CURRENT_CITY, currentLocation)

    override fun getLanguage(): String? = read(KEY_LANGUAGE, DEFAULT_LANGUAGE)

    override fun setLanguage(language: String?) = write(KEY_LANGUAGE, language)

    override fun getPayType(): String? = read(KEY_PAY_TYPE, "")

    override fun setPayType(payType: String?) = write(KEY_PAY_TYPE, payType)

    override fun getOrderId(): String? = read(KEY_ORDER_ID, "")

    override fun setOrderId(orderId: String?) = write(KEY_ORDER_ID, orderId)

    /**
     * Writes working_status, while getWorkingHours reads working_hours, so this value never comes
     * back through getWorkingHours.
     */
    override fun setWorkingStatus(workingStatus: String?) = write(KEY_WORKING_STATUS, workingStatus)

    override fun getWorkingHours(): String? = read(KEY_WORKING_HOURS, "")

    override fun setUploadDocumentStatus(uploadDocumentStatus: String?) =
        write(KEY_UPLOAD_DOCUMENT_STATUS, uploadDocumentStatus)

    override fun getUploadDocumentStatus(): String? = read(KEY_UPLOAD_DOCUMENT_STATUS, "")

    override fun getIsInActiveDayInfoShown(): Boolean =
        prefs.getBoolean(KEY_IS_INACTIVE_DAY_INFO_SHOWN, false)

    override fun setIsInActiveDayInfoShown(isShown: Boolean) =
        prefs.edit().putBoolean(KEY_IS_INACTIVE_DAY_INFO_SHOWN, isShown).apply()

    /**
     * The key strings are the names inside the file; renaming one leaves values saved under the
     * old name unread.
     */
    companion object {
        /** The one preferences file of the app; util.PreferenceUtils opens it too. */
        const val PREF_NAME = "dorbevia_rider_prefs"

        const val KEY_OAUTH_KEY = "oauth_key"
        const val KEY_ORDER_STATUS = "order_status"
        const val KEY_REASON = "reason"
        const val KEY_APP_LOGO = "app_logo"
        const val KEY_USER_ID = "user_id"
        const val KEY_STORE_ID = "store_id"
        const val KEY_IS_SHOWN_INFO_DATE = "is_shown_info_date"
        const val KEY_IS_LOGGED_IN = "is_logged_in"
        const val KEY_USER_NAME = "user_name"
        const val KEY_USER_EMAIL = "user_email"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_CURRENT_CITY = "current_city"
        const val KEY_LANGUAGE = "language"
        const val KEY_PAY_TYPE = "pay_type"
        const val KEY_ORDER_ID = "order_id"
        const val KEY_WORKING_STATUS = "working_status"
        const val KEY_WORKING_HOURS = "working_hours"
        const val KEY_UPLOAD_DOCUMENT_STATUS = "upload_document_status"
        const val KEY_IS_INACTIVE_DAY_INFO_SHOWN = "is_inactive_day_info_shown"

        // Returned by getLanguage until a language is stored, and again after null is stored.
        const val DEFAULT_LANGUAGE = "en"
    }
}
