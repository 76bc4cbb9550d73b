package com.dorbevia.delivery.model.qrpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields reflectively, so the empty-string defaults may be bypassed and an absent key
 * can leave null.
 */
data class QRPaymentResponse(

    @SerializedName("order_id")
    @Expose
    val order_id: String = "",

    @SerializedName("qrcontent")
    @Expose
    val qrcontent: String = ""
)
