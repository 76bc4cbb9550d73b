package com.dorbevia.delivery.model.workinghours.getworkinghour

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Seven entries, Monday first; the profile screen reads only entry i's own weekday.
 */
data class GetWorkingHourResponse(
    @SerializedName("working_hours")
    @Expose
    val workingHours: List<WorkingHour> = arrayListOf()
)
