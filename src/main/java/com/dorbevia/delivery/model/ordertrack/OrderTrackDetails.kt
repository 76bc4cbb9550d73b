package com.dorbevia.delivery.model.ordertrack

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson maps the "customer_name" key here; the class has a no-arg constructor, so the empty default
 * also applies when Gson finds no such key.
 */
data class OrderTrackDetails(
        @Expose
        @SerializedName("customer_name")
        val customer_name: String = ""
)
