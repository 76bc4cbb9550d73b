/*
 * Holds one extra's name and price as text; both default to empty strings, so a missing key stays
 * empty.
 */
package com.dorbevia.delivery.model.ordertrack

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class extra(
        @Expose
        @SerializedName("name")
        val name: String = "",
        @Expose
        @SerializedName("price")
        val price: String = ""
)
