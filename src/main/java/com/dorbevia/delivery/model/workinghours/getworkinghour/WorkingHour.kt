package com.dorbevia.delivery.model.workinghours.getworkinghour

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One weekday's hours under its day name; an entry may leave the other days out, and those read
 * null.
 */
class WorkingHour(
    @SerializedName("monday")
    @Expose
    val monday: WorkingDay,

    @SerializedName("tuesday")
    @Expose
    val tuesday: WorkingDay,

    @SerializedName("wednesday")
    @Expose
    val wednesday: WorkingDay,

    @SerializedName("thursday")
    @Expose
    val thursday: WorkingDay,

    @SerializedName("friday")
    @Expose
    val friday: WorkingDay,

    @SerializedName("saturday")
    @Expose
    val saturday: WorkingDay,

    @SerializedName("sunday")
    @Expose
    val sunday: WorkingDay,
)
