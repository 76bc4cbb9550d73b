/*
 * Shows a week of working hours in a RecyclerView, one row per day, where the user can switch a
 * day's availability and drag a range slider to set its from and to hours. The row's adapter
 * position decides the day: position 0 uses the item's monday field and the "mon_" preference
 * keys, and so on up to position 6 with sunday. Times take three forms here: hour-and-minute
 * strings on the item, float hours on the slider, and 12-hour text with an AM or PM suffix in the
 * labels. The helper methods at the end convert between these forms. Binding copies each day's
 * item times into preferences and sets up the row. A drag writes the new range to both preferences
 * and the item. The availability toggle changes only the item's status and the row's views.
 */
package com.dorbevia.delivery.ui.profile.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider
import com.dorbevia.delivery.R
import com.dorbevia.delivery.model.workinghours.getworkinghour.WorkingHour
import com.dorbevia.delivery.ui.profile.activity.ProfileSettingsActivity
import com.dorbevia.delivery.util.PreferenceUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Holds the list it is given and edits its items in place, so the caller's WorkingHour objects see
 * every status toggle and slider change. ctx is the context used for all PreferenceUtils writes.
 */
class WorkingHoursAdapter(var ctx: Context,
                          private val workingHrsList: List<WorkingHour>,
                          private val settingsListener: ProfileSettingsActivity
    ) :
    RecyclerView.Adapter<WorkingHoursAdapter.WorkingHoursViewHolder>() {


    /**
     * Builds a row view and adds the slider touch listener here, once per holder, not in
     * onBindViewHolder. As a result the listener stays with the holder when it is recycled and has
     * to find the row's day again on each touch.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorkingHoursViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val listItem =
            layoutInflater.inflate(R.layout.layout_profile_working_hours, parent, false)
        val workingHoursViewHolder = WorkingHoursViewHolder(listItem)

        // The two callbacks run once at the start and once at the end of a drag. The start and end
        // time texts are therefore refreshed only at those two points, not while the thumbs move.
        workingHoursViewHolder.slider_hrs.addOnSliderTouchListener((object : RangeSlider.OnSliderTouchListener {
            @SuppressLint("SetTextI18n")
            override fun onStartTrackingTouch(slider: RangeSlider) {
                // adapterPosition is read when the touch happens, so a recycled holder acts for
                // the day it now shows. The value is only logged here.
                val position = workingHoursViewHolder.adapterPosition
                Log.d("WorkingHrsAdapter","position = start"+position)
                val values = slider.values
                // values[0] is the lower thumb and values[1] the upper one. Each is converted to
                // 12-hour text, so a value of 17.5 shows as "05:30PM".
                workingHoursViewHolder.star_time.text = getHourValue(values[0])
                workingHoursViewHolder.end_time.text = (getHourValue(values[1]))

                // Installs a new formatter on every touch start, so the thumb labels show 12-hour
                // text while dragging. The value is split into whole hours and minutes: 9.25
                // becomes "9:15", and a whole hour prints "00" for its minutes. Both branches
                // below build the same string.
                slider.setLabelFormatter(object : LabelFormatter {
                    override fun getFormattedValue(value: Float): String {
                        val rider_hr = value.toInt()
                        // The minutes are truncated, not rounded, and one-digit minutes are not
                        // zero-padded.
                        var riderMinutes = (60 * (value - rider_hr)).toInt()
                        var minuteSet = "00"
                        if (riderMinutes !== 0) {
                            minuteSet = riderMinutes.toString()
                        }
                        val rider_time = "$rider_hr:$minuteSet"
                        if (value == 0f) {
                            return convert24to12hr(rider_time)
                        } else {
                            val newRideHours: String = "$rider_hr:$minuteSet"

                            return convert24to12hr(newRideHours)
                        }
                    }
                })
            }

            // Dragging ends here: the labels are refreshed, then the chosen range is stored as
            // "H:mm" strings under this row's day keys and on the row's item, so a later bind
            // shows it again.
            override fun onStopTrackingTouch(slider: RangeSlider) {
                val values = slider.values
                val position = workingHoursViewHolder.adapterPosition
                workingHoursViewHolder.star_time.text = (getHourValue(values[0]))
                workingHoursViewHolder.end_time.text = (getHourValue(values[1]))
                // These are the strings that get stored. They keep the slider's 24-hour value, so
                // 17.5 becomes "17:30" and 9.0 becomes "9:00", with no AM or PM added.
                val from = get24Hourvalue(values[0])
                val to = get24Hourvalue(values[1])

                // Each position from 0 to 6 writes only its own day's keys and field. Any other
                // position, including the -1 of a holder that has left the list, matches no branch
                // and nothing is saved.
                if (position == 0) {
                    // Monday's to-key is spelled "mon_TO" both here and in onBindViewHolder.
                    // Anyone reading or renaming it must keep both places and every reader in
                    // step.
                    PreferenceUtils.writeString(ctx, "mon_from", from)
                    PreferenceUtils.writeString(ctx, "mon_TO", to)
                    workingHrsList[position].monday.formTime = from
                    workingHrsList[position].monday.toTime = to
                } else if (position == 1) {
                    PreferenceUtils.writeString(ctx, "tue_from", from)
                    PreferenceUtils.writeString(ctx, "tue_to", to)
                    workingHrsList[position].tuesday.formTime = from
                    workingHrsList[position].tuesday.toTime = to

                } else if (position == 2) {
                    PreferenceUtils.writeString(ctx, "wed_from", from)
                    PreferenceUtils.writeString(ctx, "wed_to", to)
                    workingHrsList[position].wednesday.formTime = from
                    workingHrsList[position].wednesday.toTime = to

                } else if (position == 3) {
                    PreferenceUtils.writeString(ctx, "thu_from", from)
                    PreferenceUtils.writeString(ctx, "thu_to", to)
                    workingHrsList[position].thursday.formTime = from
                    workingHrsList[position].thursday.toTime = to
                } else if (position == 4) {
                    PreferenceUtils.writeString(ctx, "fri_from", from)
                    PreferenceUtils.writeString(ctx, "fri_to", to)
                    workingHrsList[position].friday.formTime = from
                    workingHrsList[position].friday.toTime = to

                } else if (position == 5) {
                    PreferenceUtils.writeString(ctx, "sat_from", from)
                    PreferenceUtils.writeString(ctx, "sat_to", to)
                    workingHrsList[position].saturday.formTime = from
                    workingHrsList[position].saturday.toTime = to

                } else if (position == 6) {
                    PreferenceUtils.writeString(ctx, "sun_from", from)
                    PreferenceUtils.writeString(ctx, "sun_to", to)
                    workingHrsList[position].sunday.formTime = from
                    workingHrsList[position].sunday.toTime = to

                }

            }
        }))

        return workingHoursViewHolder
    }

    /**
     * Only positions 0 to 6 match a branch below. A row past index 6 gets no day text, no
     * preference write and no availability state, but it still gets a click listener that changes
     * nothing.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
        // Binding stores the item's from and to times in preferences for this day: the server's,
        // or the range a drag on the row last set on the item.
        val items: WorkingHour = workingHrsList[position]
        // The day label is fixed by position, not read from the item, so the list has to be
        // ordered Monday to Sunday for labels, fields and keys to line up.
        if (position == 0) {
            holder.day.text = "MON"
            PreferenceUtils.writeString(ctx, "mon_from", items.monday.formTime)
            PreferenceUtils.writeString(ctx, "mon_TO", items.monday.toTime)

            // Only the exact string "Available" counts as available. Any other status, such as
            // "Busy" or an unexpected value, takes the not-available branch.
            if (items.monday.status == "Available") {
                // The rounded times feed only the labels and the slider. The preferences written
                // just above still hold the item's unrounded strings until the user drags. For
                // example, "09:20" is saved as it is but shown as "09:00".
                val newStartTime: String = getStartTime(items.monday.formTime)
                val newEndTime: String = getEndTime(items.monday.toTime)

                holder.day.setTextColor(Color.parseColor("#C2202D"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                holder.slider_hrs.isEnabled = true
                holder.slider_hrs.visibility = View.VISIBLE
                holder.star_time.text = convert24to12hr(newStartTime)
                holder.end_time.text = convert24to12hr(newEndTime)

                // Each time string becomes float hours: "09:00" gives 9.0 and "17:30" gives 17.5.
                // The from value goes to the lower thumb and the to value to the upper one.
                holder.slider_hrs.setValues(
                    HoursToFloat(newStartTime), HoursToFloat(newEndTime)
                )
            } else {
                // A row that is not available has its slider both disabled and removed from
                // layout, so it cannot be dragged while hidden, and shows the grey day and icon.
                holder.slider_hrs.isEnabled = false
                holder.slider_hrs.visibility = View.GONE
                holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)

            }

        } else if (position == 1) {
            holder.day.text = "TUE"
            PreferenceUtils.writeString(ctx, "tue_from", items.tuesday.formTime)
            PreferenceUtils.writeString(ctx, "tue_to", items.tuesday.toTime)

            if (items.tuesday.status == "Available") {
                val newStartTime: String = getStartTime(items.tuesday.formTime)
                val newEndTime: String = getEndTime(items.tuesday.toTime)

                holder.day.setTextColor(Color.parseColor("#C2202D"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                holder.slider_hrs.isEnabled = true
                holder.slider_hrs.visibility = View.VISIBLE
                holder.star_time.text = convert24to12hr(newStartTime)
                holder.end_time.text = convert24to12hr(newEndTime)
                holder.slider_hrs.setValues(
                    HoursToFloat(newStartTime), HoursToFloat(newEndTime)
                )
            } else {
                holder.slider_hrs.isEnabled = false
                holder.slider_hrs.visibility = View.GONE
                holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)

            }

        } else if (position == 2) {
            holder.day.text = "WED"
            PreferenceUtils.writeString(ctx, "wed_from", items.wednesday.formTime)
            PreferenceUtils.writeString(ctx, "wed_to", items.wednesday.toTime)

            if (items.wednesday.status == "Available") {
                val newStartTime = getStartTime(items.wednesday.formTime)
                val newEndTime = getEndTime(items.wednesday.toTime)

                holder.day.setTextColor(Color.parseColor("#C2202D"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                holder.slider_hrs.isEnabled = true
                holder.slider_hrs.visibility = View.VISIBLE
                holder.star_time.text = convert24to12hr(newStartTime)
                holder.end_time.text = convert24to12hr(newEndTime)
                holder.slider_hrs.setValues(
                    HoursToFloat(newStartTime), HoursToFloat(newEndTime)
                )
            } else {
                holder.slider_hrs.isEnabled = false
                holder.slider_hrs.visibility = View.GONE
                holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)

            }

        } else if (position == 3) {
            holder.day.text = "THU"
            PreferenceUtils.writeString(ctx, "thu_from", items.thursday.formTime)
            PreferenceUtils.writeString(ctx, "thu_to", items.thursday.toTime)

            if (items.thursday.status == "Available") {
                val newStartTime: String = getStartTime(items.thursday.formTime)
                val newEndTime: String = getEndTime(items.thursday.toTime)

                holder.day.setTextColor(Color.parseColor("#C2202D"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                holder.slider_hrs.isEnabled = true
                holder.slider_hrs.visibility = View.VISIBLE
                holder.star_time.text = convert24to12hr(newStartTime)
                holder.end_time.text = convert24to12hr(newEndTime)
                holder.slider_hrs.setValues(
                    HoursToFloat(newStartTime), HoursToFloat(newEndTime)
                )
            } else {
                holder.slider_hrs.isEnabled = false
                holder.slider_hrs.visibility = View.GONE
                holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)

            }

        } else if (position == 4) {
            holder.day.text = "FRI"
            PreferenceUtils.writeString(ctx, "fri_from", items.friday.formTime)
            PreferenceUtils.writeString(ctx, "fri_to", items.friday.toTime)

            if (items.friday.status == "Available") {
                val newStartTime: String = getStartTime(items.friday.formTime)
                val newEndTime: String = getEndTime(items.friday.toTime)

                holder.day.setTextColor(Color.parseColor("#C2202D"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                holder.slider_hrs.isEnabled = true
                holder.slider_hrs.visibility = View.VISIBLE
                holder.star_time.text = convert24to12hr(newStartTime)
                holder.end_time.text = convert24to12hr(newEndTime)
                holder.slider_hrs.setValues(
                    HoursToFloat(newStartTime), HoursToFloat(newEndTime)
                )
            } else {
                holder.slider_hrs.isEnabled = false
                holder.slider_hrs.visibility = View.GONE
                holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)

            }

        } else if (position == 5) {
            holder.day.text = "SAT"
            PreferenceUtils.writeString(ctx, "sat_from", items.saturday.formTime)
            PreferenceUtils.writeString(ctx, "sat_to", items.saturday.toTime)

            if (items.saturday.status == "Available") {
                val newStartTime: String = getStartTime(items.saturday.formTime)
                val newEndTime: String = getEndTime(items.saturday.toTime)
                holder.day.setTextColor(Color.parseColor("#C2202D"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                holder.slider_hrs.isEnabled = true
                holder.slider_hrs.visibility = View.VISIBLE
                holder.star_time.text = convert24to12hr(newStartTime)
                holder.end_time.text = convert24to12hr(newEndTime)
                holder.slider_hrs.setValues(
                    HoursToFloat(newStartTime), HoursToFloat(newEndTime)
                )
            } else {
                holder.slider_hrs.isEnabled = false
                holder.slider_hrs.visibility = View.GONE
                holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)

            }

        } else if (position == 6) {
            holder.day.text = "SUN"
            PreferenceUtils.writeString(ctx, "sun_from", items.sunday.formTime)
            PreferenceUtils.writeString(ctx, "sun_to", items.sunday.toTime)

            if (items.sunday.status == "Available") {
                val newStartTime: String = getStartTime(items.sunday.formTime)
                val newEndTime: String = getEndTime(items.sunday.toTime)

                holder.day.setTextColor(Color.parseColor("#C2202D"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                holder.slider_hrs.isEnabled = true
                holder.slider_hrs.visibility = View.VISIBLE
                holder.star_time.text = convert24to12hr(newStartTime)
                holder.end_time.text = convert24to12hr(newEndTime)
                holder.slider_hrs.setValues(
                    HoursToFloat(newStartTime), HoursToFloat(newEndTime)
                )
            } else {

                holder.slider_hrs.isEnabled = false
                holder.slider_hrs.visibility = View.GONE
                holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)

            }

        }

        // A new listener replaces the old one on every bind. It captures this bind's position and
        // item, so a toggle always changes the day the row showed when it was last bound.
        holder.available_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (position == 0) {

                    // Pressing the button flips the status: any status other than "Available"
                    // becomes "Available", and "Available" becomes "Busy". The views are updated
                    // in place, but no preference is written and the times are not touched.
                    if (items.monday.status != "Available") {
                        holder.slider_hrs.isEnabled = true
                        items.monday.status = "Available"
                        holder.slider_hrs.visibility = View.VISIBLE
                        holder.day.setTextColor(Color.parseColor("#C2202D"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                    } else {
                        holder.slider_hrs.isEnabled = false
                        // "Busy" is the only not-available value this adapter writes. On the next
                        // bind it counts as not available because it is not "Available".
                        items.monday.status = "Busy"
                        holder.slider_hrs.visibility = View.GONE
                        holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)
                    }

                } else if (position == 1) {
                    if (items.tuesday.status != "Available") {
                        holder.slider_hrs.isEnabled = true
                        items.tuesday.status = "Available"
                        holder.slider_hrs.visibility = View.VISIBLE
                        holder.day.setTextColor(Color.parseColor("#C2202D"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                    } else {
                        holder.slider_hrs.isEnabled = false
                        items.tuesday.status = "Busy"
                        holder.slider_hrs.visibility = View.GONE
                        holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)
                    }
                } else if (position == 2) {
                    if (items.wednesday.status != "Available") {
                        holder.slider_hrs.isEnabled = true
                        items.wednesday.status = "Available"
                        holder.slider_hrs.visibility = View.VISIBLE
                        holder.day.setTextColor(Color.parseColor("#C2202D"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                    } else {
                        holder.slider_hrs.isEnabled = false
                        items.wednesday.status = "Busy"
                        holder.slider_hrs.visibility = View.GONE
                        holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)
                    }
                } else if (position == 3) {
                    if (items.thursday.status != "Available") {
                        holder.slider_hrs.isEnabled = true
                        items.thursday.status = "Available"
                        holder.slider_hrs.visibility = View.VISIBLE
                        holder.day.setTextColor(Color.parseColor("#C2202D"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                    } else {
                        holder.slider_hrs.isEnabled = false
                        items.thursday.status = "Busy"
                        holder.slider_hrs.visibility = View.GONE
                        holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)
                    }
                } else if (position == 4) {
                    if (items.friday.status != "Available") {
                        holder.slider_hrs.isEnabled = true
                        items.friday.status = "Available"
                        holder.slider_hrs.visibility = View.VISIBLE
                        holder.day.setTextColor(Color.parseColor("#C2202D"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                    } else {
                        holder.slider_hrs.isEnabled = false
                        items.friday.status = "Busy"
                        holder.slider_hrs.visibility = View.GONE
                        holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)
                    }
                } else if (position == 5) {
                    if (items.saturday.status != "Available") {
                        holder.slider_hrs.isEnabled = true
                        items.saturday.status = "Available"
                        holder.slider_hrs.visibility = View.VISIBLE
                        holder.day.setTextColor(Color.parseColor("#C2202D"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                    } else {
                        holder.slider_hrs.isEnabled = false
                        items.saturday.status = "Busy"
                        holder.slider_hrs.visibility = View.GONE
                        holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)
                    }
                } else if (position == 6){
                    if (items.sunday.status != "Available") {
                        holder.slider_hrs.isEnabled = true
                        items.sunday.status = "Available"
                        holder.slider_hrs.visibility = View.VISIBLE
                        holder.day.setTextColor(Color.parseColor("#C2202D"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_green)
                    } else {
                        holder.slider_hrs.isEnabled = false
                        items.sunday.status = "Busy"
                        holder.slider_hrs.visibility = View.GONE
                        holder.day.setTextColor(Color.parseColor("#A0A0A0"))
                        holder.available_button.setImageResource(R.drawable.ic_check_circle_gray)
                    }
                }
            }

        })
    }

    /**
     * One row per list item. Only the first seven rows are tied to a day by the branches above.
     */
    override fun getItemCount(): Int {
        return workingHrsList.size
    }


    /**
     * Keeps direct references to the five child views of a row, so binding and the slider
     * callbacks do not repeat the view lookups.
     */
    inner class WorkingHoursViewHolder(val layout: View) : RecyclerView.ViewHolder(layout),
        View.OnClickListener {
        /**
         * Each lookup casts to the widget type that the slider callbacks and binding code expect.
         * A layout with a different view type at one of these ids fails here, when the holder is
         * built.
         */
        var day: TextView = layout.findViewById<View>(R.id.iv_day_value) as TextView
        var available_button: ImageView = layout.findViewById<View>(R.id.iv_check_available) as ImageView
        var slider_hrs: RangeSlider = layout.findViewById<View>(R.id.sliderRange_hrs) as RangeSlider
        var star_time: TextView = layout.findViewById<View>(R.id.tv_start_time) as TextView
        var end_time: TextView = layout.findViewById<View>(R.id.tv_end_time) as TextView

        override fun onClick(v: View) {
            TODO("Not yet implemented")
        }
    }

    // Rounds "HH:mm" to the nearest full hour; exactly half past is kept as given.
    fun getStartTime(startTime: String): String {
        // The hour part is everything before the first colon and the minute part everything after
        // the last one. Examples: "08:15" gives "08:00", "08:45" gives "9:00" because the zero is
        // lost when adding one, "23:45" gives "24:00", and "08:30" stays "08:30".
        val newStartTime = startTime.substringBefore(":")
        val newMin = startTime.substringAfterLast(":")

        // Minute text that is not a whole number throws NumberFormatException here. A string with
        // no colon uses the whole string as both hour and minute.
        return if (newMin.toInt() < 30) {
            newStartTime + ":00"
        } else if (newMin.toInt() > 30) {
            ((newStartTime.toInt() + 1)).toString() + ":00"
        } else if (newMin.toInt() == 30) {
            startTime
        } else
            ""
    }

    /**
     * Works the same way as getStartTime on the to time: below 30 minutes rounds down, above 30
     * rounds the hour up, and exactly 30 keeps the input.
     */
    fun getEndTime(endTime: String): String {
        val newEndTime = endTime.substringBefore(":")
        val newMin = endTime.substringAfterLast(":")

        return if (newMin.toInt() < 30) {
            newEndTime + ":00"
        } else if (newMin.toInt() > 30) {
            ((newEndTime.toInt() + 1)).toString() + ":00"
        } else if (newMin.toInt() == 30) {
            endTime
        } else
            ""
    }

    /**
     * Turns a slider value into the string saved to preferences and the item. The minutes are
     * truncated, so 17.5 gives "17:30" and 9.0 gives "9:00".
     */
    fun get24Hourvalue(riderFloat: Float): String {
        val rider_hr = riderFloat.toInt()
        // This is the fractional part of the hour times 60, cut to an Int. A value that falls just
        // short of a whole minute in float arithmetic drops to the lower minute.
        val rider_Minutes = (60 * (riderFloat - rider_hr)).toInt()

        var minuteSet = "00"
        if (rider_Minutes !== 0) {
            minuteSet = rider_Minutes.toString()
        }

        val rider_time = "$rider_hr:$minuteSet"

        return rider_time

    }

    /**
     * Builds the same hour-and-minute string as get24Hourvalue and then passes it through
     * convert24to12hr, so a value of 13.0 shows as "01:00PM".
     */
    fun getHourValue(riderFloat: Float): String {
        val rider_hr = riderFloat.toInt()
        val rider_Minutes = (60 * (riderFloat - rider_hr)).toInt()

        var minuteSet = "00"
        if (rider_Minutes !== 0) {
            minuteSet = rider_Minutes.toString()
        }

        val rider_time = "$rider_hr:$minuteSet"


        return convert24to12hr(rider_time)
    }

    /**
     * The input is 24-hour text. The hour is re-printed on the 12-hour clock, and the suffix is
     * chosen from the input's own hour digits.
     */
    fun convert24to12hr(ridertime: String): String {
        /* 24 hours to 12 hours*/

        val in24FormatTime = SimpleDateFormat("hh:mm")

        var time1: Date? = null
        try {
            // The pattern's hh field parses leniently, so an hour such as 17 is taken as 17 hours
            // into the day. Re-formatting with the same pattern then prints it as a 12-hour value.
            time1 = in24FormatTime.parse(ridertime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Formatting with "hh:mm" always gives a two-digit hour from 01 to 12 and two-digit
        // minutes. For example, "17:30" becomes "05:30" and "9:00" becomes "09:00".
        val newTime = in24FormatTime.format(time1)
        val rideHr = ridertime.substringBefore(":")
        // Hours 12 to 23 get "PM" and every other hour, including 0 and 24, gets "AM". The suffix
        // is appended with no space, giving results such as "05:30PM".
        if (rideHr.toInt() > 11 && rideHr.toInt() < 24) {
            return "$newTime" + "PM"
        } else {
            return "$newTime" + "AM"
        }


    }

    /**
     * Turns a time string into float hours for the slider. A plain number is used as it is, and
     * hour-and-minute text is turned into hours plus a fraction of an hour.
     */
    fun HoursToFloat(tmpHours: String): Float {
        var hours: Float = 0f

        // Trimming removes spaces and all control characters from both ends before parsing.
        val tmpNum: String = tmpHours.trim { it <= ' ' }

        try {
            // Strings such as "9.5" parse directly to 9.5. Colon text like "17:30" fails here and
            // is handled in the catch block.
            hours = tmpNum.toFloat()
        } catch (e: NumberFormatException) {
            if (tmpNum.contains(":")) {
                try {
                    // The hour and minute are the first two colon-separated parts. "17:30" gives
                    // 17 plus 30/60, which is 17.5. A non-numeric part or a missing minute throws,
                    // and the catch rethrows it to the caller.
                    val parse = tmpNum.split(":".toRegex()).toTypedArray()
                    val tmpInt = parse[0].toInt()
                    val tempMin = parse[1].toInt().toFloat()
                    // Zero minutes skip the division, so "10:00" gives exactly 10.0.
                    if (tempMin > 0) {
                        hours = tempMin / 60
                    }
                    hours += tmpInt.toFloat()
                } catch (ex: Exception) {
                    throw ex
                }
            }
        }

        // A string that is neither a number nor contains a colon returns 0.
        return hours
    }


}
