package com.dorbevia.delivery.model.workinghours.getworkinghour

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Times are "HH:mm" in 24-hour form ("H:mm" once dragged); status is "Available" or "Busy". The profile screen
 * toggles the status in place and keeps a dragged range in the times.
 */
class WorkingDay(
    @SerializedName("from_time")
    @Expose
    var formTime: String = "",

    @SerializedName("to_time")
    @Expose
    var toTime: String = "",

    @SerializedName("status")
    @Expose
    var status: String = "",
)
