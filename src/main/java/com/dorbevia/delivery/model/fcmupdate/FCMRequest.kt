package com.dorbevia.delivery.model.fcmupdate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson body carrying only the language code; the field is never set here, so reading it before
 * assignment throws UninitializedPropertyAccessException.
 */
class FCMRequest {

    @SerializedName("lang")
    @Expose
    private lateinit var lang: String
}
