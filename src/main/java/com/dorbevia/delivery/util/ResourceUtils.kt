package com.dorbevia.delivery.util

import androidx.annotation.StringRes

import com.dorbevia.delivery.base.BaseApplication

object ResourceUtils {

    /**
     * Reads a string resource through the application context, for code that has no context.
     */
    @JvmStatic
    fun getString(@StringRes resId: Int): String {
        // The text comes in the locale of the application context's current configuration.
        return BaseApplication.getContext().getString(resId)
    }
}
