package com.dorbevia.delivery.model.wallet

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Wallet balances and earnings, as text ready to show.
 */
data class WalletResponse(
    @SerializedName("cashwallet")
    @Expose
    val cashwallet: String = "",

    @SerializedName("mywallet")
    @Expose
    val mywallet: String = "",

    @SerializedName("earnings_today")
    @Expose
    val earnings_today: String = "",

    @SerializedName("earning_week")
    @Expose
    val earning_week: String = "",

    @SerializedName("earning_months")
    @Expose
    val earning_months: String = "",

    @SerializedName("earning_year")
    @Expose
    val earning_year: String = "",
)
