/*
 * Holds the JSON body for the sign-out call. Every field starts as null and is filled by the
 * caller. Each field carries @Expose, so Gson still writes it when configured to serialize only
 * exposed fields.
 */
package com.dorbevia.delivery.model.signout

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of signOut: the session token and this install's push registration.
 */
class SignoutRequest {
    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("token")
    @Expose
    var token: String? = null

    @SerializedName("andr_fcm_id")
    @Expose
    var andr_fcm_id: String? = null

    @SerializedName("andr_device_id")
    @Expose
    var andr_device_id: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null
}
