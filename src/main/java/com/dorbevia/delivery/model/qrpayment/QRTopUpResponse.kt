package com.dorbevia.delivery.model.qrpayment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As with QRPaymentResponse, a missing key reads as empty text; only an explicit JSON null leaves null.
 */
data class QRTopUpResponse(

    @SerializedName("topup_id")
    @Expose
    val topup_id: String = "",

    @SerializedName("qrcontent")
    @Expose
    val qrcontent: String = ""
)
