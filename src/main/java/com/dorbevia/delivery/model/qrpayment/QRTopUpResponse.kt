package com.dorbevia.delivery.model.qrpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As with QRPaymentResponse, a missing key may end up null despite the empty-string default.
 */
data class QRTopUpResponse(

    @SerializedName("topup_id")
    @Expose
    val topup_id: String = "",

    @SerializedName("qrcontent")
    @Expose
    val qrcontent: String = ""
)
