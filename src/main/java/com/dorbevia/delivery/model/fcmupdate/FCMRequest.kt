package com.dorbevia.delivery.model.fcmupdate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson body carrying only the language code, which the caller sets.
 */
class FCMRequest {

    @SerializedName("lang")
    @Expose
    var lang: String? = null
}
