package com.dorbevia.delivery.model.qrpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson uses the no-arg constructor: an absent key reads as empty
 * text, and only an explicit JSON null leaves null.
 */
data class QRPaymentResponse(

    @SerializedName("order_id")
    @Expose
    val order_id: String = "",

    @SerializedName("qrcontent")
    @Expose
    val qrcontent: String = ""
)
