/*
 * Gson-read summary of order counts, points and money amounts, each bound to its annotated JSON
 * key.
 */
package com.dorbevia.delivery.model.home

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All parameters default, so absent keys keep 0 or an empty string.
 */
data class HomeResponse(
    @SerializedName("totalorder")
    @Expose
    val totalOrder: Int = 0,

    @SerializedName("currency")
    @Expose
    val currency: String = "",

    @SerializedName("earnings")
    @Expose
    val earnings: String = "",

    @SerializedName("missedorder")
    @Expose
    val missedOrder: Int = 0,

    @SerializedName("points")
    @Expose
    val points: Int = 0,

    @SerializedName("cash_wallet")
    @Expose
    val cash_wallet  : String = "",
)
