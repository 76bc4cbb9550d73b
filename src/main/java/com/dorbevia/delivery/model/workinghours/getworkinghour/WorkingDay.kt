package com.dorbevia.delivery.model.workinghours.getworkinghour

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Times are "HH:mm" in 24-hour form; status is "Available" or "Busy" and the profile screen
 * toggles it in place.
 */
class WorkingDay(
    @SerializedName("from_time")
    @Expose
    val formTime: String = "",

    @SerializedName("to_time")
    @Expose
    val toTime: String = "",

    @SerializedName("status")
    @Expose
    var status: String = "",
)
