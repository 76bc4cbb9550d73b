package com.dorbevia.delivery.util

import android.content.Context
import android.content.SharedPreferences

import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource

/**
 * Plain string values in the same SharedPreferences file as AppPreferenceDataSource, so a key such
 * as "language" means the same value through either.
 */
object PreferenceUtils {

    private fun preferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(AppPreferenceDataSource.PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Values are read from the same file as AppPreferenceDataSource.
     */
    @JvmStatic
    fun readString(context: Context, key: String, defaultValue: String): String {
        // The default is never null, so the assertion holds. A key stored there under another type
        // makes getString throw ClassCastException.
        return preferences(context).getString(key, defaultValue)!!
    }

    /**
     * Writing null removes the key, so later reads give their default.
     */
    @JvmStatic
    fun writeString(context: Context, key: String, value: String?) {
        // apply() writes to disk in the background, but reads in this process see the new value at
        // once.
        preferences(context).edit().putString(key, value).apply()
    }
}
