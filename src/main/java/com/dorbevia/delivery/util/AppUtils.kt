package com.dorbevia.delivery.util

import android.content.Context
import android.content.res.Configuration

import java.util.Locale

object AppUtils {

    /**
     * Switches the context's resources (and the default locale) to the given language code,
     * e.g. "en" or "th"; strings read afterwards come in that language.
     */
    @JvmStatic
    fun updateLocale(language: String, context: Context) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        // Copying the current configuration changes only the locale; font scale and the other
        // settings are kept as they were.
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
