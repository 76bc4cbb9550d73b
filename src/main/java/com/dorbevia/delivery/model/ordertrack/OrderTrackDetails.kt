package com.dorbevia.delivery.model.ordertrack

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the "customer_name" key here; the empty default applies only when Kotlin constructs it
 * directly.
 */
data class OrderTrackDetails(
        @Expose
        @SerializedName("customer_name")
        val customer_name: String = ""
)
