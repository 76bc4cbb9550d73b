/*
 * Gson wrapper that maps the academy_list array to AcademyDetails items; when the key is missing,
 * the list stays empty and mutable.
 */
package com.dorbevia.delivery.model.academy

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AcademyResponse(
    @SerializedName("academy_list")
    @Expose
    val academyList: MutableList<AcademyDetails> = ArrayList(),
)
