/*
 * Pairs a parent option label with its list of extras, which defaults to a new empty list per
 * instance.
 */
package com.dorbevia.delivery.model.ordertrack

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class prodOption(
        @Expose
        @SerializedName("parent")
        val parent: String = "",
        // Serialized under the JSON key "extras"
        @Expose
        @SerializedName("extras")
        val extra: MutableList<extra> = mutableListOf()
)
