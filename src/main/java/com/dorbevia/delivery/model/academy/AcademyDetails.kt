/*
 * Gson model for one academy entry, with each property bound to its JSON key. Every parameter has
 * a default, so Kotlin emits a no-arg constructor and any key missing from the JSON leaves an
 * empty string.
 */
package com.dorbevia.delivery.model.academy

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AcademyDetails(
    @SerializedName("title")
    @Expose
    val title: String = "",

    @SerializedName("url")
    @Expose
    val url: String = "",

    @SerializedName("content")
    @Expose
    val content: String = "",

    @SerializedName("videoid")
    @Expose
    val videoid: String = "",

    @SerializedName("type")
    @Expose
    val type: String = "",
)
