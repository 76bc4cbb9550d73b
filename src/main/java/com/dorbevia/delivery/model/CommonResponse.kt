package com.dorbevia.delivery.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Payload of the plain status replies. payment_status is read as text, so a JSON number 0 and a
 * string "0" both arrive as "0".
 */
data class CommonResponse(
    @SerializedName("payment_status")
    @Expose
    val paymentStatus: String? = null,

    @SerializedName("card_status")
    @Expose
    val cardStatus: String = "",
)
