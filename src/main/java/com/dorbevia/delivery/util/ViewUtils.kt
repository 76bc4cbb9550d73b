/*
 * Static helpers that Java can call directly: reading the device ANDROID_ID through the
 * application context, reading an EditText's text as a String, and showing a short Snackbar on a
 * view.
 */
package com.dorbevia.delivery.util

import android.provider.Settings
import android.view.View
import android.widget.EditText

import com.dorbevia.delivery.base.BaseApplication
import com.google.android.material.snackbar.Snackbar

object ViewUtils {

    /**
     * The device's ANDROID_ID, or null where the system has none.
     */
    @JvmStatic
    fun getDeviceId(): String? {
        return Settings.Secure.getString(BaseApplication.getContext().contentResolver, Settings.Secure.ANDROID_ID)
    }

    @JvmStatic
    fun getEditTextValue(editText: EditText): String {
        return editText.text.toString()
    }

    @JvmStatic
    fun showSnackBar(view: View?, message: String) {
        // A null view throws here before any Snackbar is made.
        Snackbar.make(view!!, message, Snackbar.LENGTH_SHORT).show()
    }
}
