package com.dorbevia.delivery.util

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

import com.dorbevia.delivery.R

import okhttp3.ResponseBody

import org.json.JSONObject

object NetworkUtils {

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A network that exists but is not yet connected counts as offline, as does having no
        // active network.
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * True unless the device reports that no SIM card is inserted.
     */
    @JvmStatic
    fun isSimSupport(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.simState != TelephonyManager.SIM_STATE_ABSENT
    }

    /**
     * The server's "message" from a JSON error body, e.g. {"code":400,"message":"Order not found"}
     * gives "Order not found". A missing or unreadable body gives the network error text.
     */
    @JvmStatic
    fun getErrorMessage(responseBody: ResponseBody?): String {
        return try {
            // A null body, text that is not JSON, or JSON without "message" all throw here and
            // fall back to the network error text.
            JSONObject(responseBody!!.string()).getString("message")
        } catch (e: Exception) {
            ResourceUtils.getString(R.string.network_error)
        }
    }
}
