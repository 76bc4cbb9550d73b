package com.dorbevia.delivery.ui.workinghours.activity

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.OnClick
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.BaseActivity
import com.dorbevia.delivery.util.PreferenceUtils
import com.dorbevia.delivery.util.ViewUtils
import java.util.Locale

/**
 * The rider's weekly hours: a from and a to time per day, or the day ticked off. No call in the API
 * saves working hours, so they are kept on the device, under the keys the profile screen's
 * WorkingHoursAdapter writes ("H:mm" times).
 */
class WorkingHours : BaseActivity() {

    @BindView(R.id.sun_from)
    lateinit var sun_from_btn: Button
    @BindView(R.id.sun_to)
    lateinit var sun_to_btn: Button
    @BindView(R.id.sun_status_chk)
    lateinit var mSunChk: CheckBox
    @BindView(R.id.mon_from)
    lateinit var mon_from_btn: Button
    @BindView(R.id.mon_to)
    lateinit var mon_to_btn: Button
    @BindView(R.id.mon_status_chk)
    lateinit var mMonChk: CheckBox
    @BindView(R.id.tue_from)
    lateinit var tue_from_btn: Button
    @BindView(R.id.tue_to)
    lateinit var tue_to_btn: Button
    @BindView(R.id.tue_status_chk)
    lateinit var mTueChk: CheckBox
    @BindView(R.id.wed_from)
    lateinit var wed_from_btn: Button
    @BindView(R.id.wed_to)
    lateinit var wed_to_btn: Button
    @BindView(R.id.wed_status_chk)
    lateinit var mWedChk: CheckBox
    @BindView(R.id.thu_from)
    lateinit var thu_from_btn: Button
    @BindView(R.id.thu_to)
    lateinit var thu_to_btn: Button
    @BindView(R.id.thu_status_chk)
    lateinit var mThuChk: CheckBox
    @BindView(R.id.fri_from)
    lateinit var fri_from_btn: Button
    @BindView(R.id.fri_to)
    lateinit var fri_to_btn: Button
    @BindView(R.id.fri_status_chk)
    lateinit var mFriChk: CheckBox
    @BindView(R.id.sat_from)
    lateinit var sat_from_btn: Button
    @BindView(R.id.sat_to)
    lateinit var sat_to_btn: Button
    @BindView(R.id.sat_status_chk)
    lateinit var mSatChk: CheckBox
    // A field, not a property: a `layout` property's getter would clash with getLayout().
    @BindView(R.id.inner_container)
    @JvmField
    var layout: ConstraintLayout? = null
    @BindView(R.id.update)
    lateinit var update: Button

    /**
     * One day's views and keys; the adapter spells Monday's "to" key "mon_TO".
     */
    private class Day(val name: String, val toKey: String, val fromBtn: Button, val toBtn: Button, val offChk: CheckBox)

    private lateinit var days: List<Day>

    override fun getLayout(): Int {
        return R.layout.activity_working_hours
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The days run in screen order from Sunday. The first one that fails updateClick's check
        // is the one named.
        days = listOf(
            Day("sun", "sun_to", sun_from_btn, sun_to_btn, mSunChk),
            Day("mon", "mon_TO", mon_from_btn, mon_to_btn, mMonChk),
            Day("tue", "tue_to", tue_from_btn, tue_to_btn, mTueChk),
            Day("wed", "wed_to", wed_from_btn, wed_to_btn, mWedChk),
            Day("thu", "thu_to", thu_from_btn, thu_to_btn, mThuChk),
            Day("fri", "fri_to", fri_from_btn, fri_to_btn, mFriChk),
            Day("sat", "sat_to", sat_from_btn, sat_to_btn, mSatChk)
        )
        for (day in days) {
            day.fromBtn.text = PreferenceUtils.readString(this, day.name + "_from", "")
            day.toBtn.text = PreferenceUtils.readString(this, day.toKey, "")
            // A ticked day is off: its times are hidden, as checkAvailableOrNot does on the profile.
            day.offChk.isChecked = PreferenceUtils.readString(this, day.name + "_status", "Available") != "Available"
            // Visibility is applied once here because the listener below fires only on later
            // changes.
            showTimes(day)
            // The listener is attached after the stored state is set, so loading does not trigger
            // it.
            day.offChk.setOnCheckedChangeListener { _, _ -> showTimes(day) }
            day.fromBtn.setOnClickListener { pickTime(day.fromBtn) }
            day.toBtn.setOnClickListener { pickTime(day.toBtn) }
        }
    }

    /**
     * Every working day needs a from time before its to time; then all days are kept.
     */
    @OnClick(R.id.update)
    fun updateClick() {
        for (day in days) {
            // Days that are ticked off skip the check, so their stored times may be blank or out
            // of order.
            if (day.offChk.isChecked) continue
            val from = minutesOf(day.fromBtn.text)
            val to = minutesOf(day.toBtn.text)
            // Equal times fail, so 9:00 to 9:00 is rejected. A shift cannot cross midnight: 22:00
            // to 2:00 fails because 1320 >= 120.
            if (from == null || to == null || from >= to) {
                ViewUtils.showSnackBar(layout, "Set a start time before the end time for " + day.name.uppercase())
                return
            }
        }
        // Nothing is written until every day passes, so a failed check leaves all stored hours
        // unchanged.
        for (day in days) {
            PreferenceUtils.writeString(this, day.name + "_from", day.fromBtn.text.toString())
            PreferenceUtils.writeString(this, day.toKey, day.toBtn.text.toString())
            // A day that is off is stored as "Busy". On reading, any value other than "Available"
            // ticks the day off.
            PreferenceUtils.writeString(this, day.name + "_status", if (day.offChk.isChecked) "Busy" else "Available")
        }
        ViewUtils.showSnackBar(layout, "Working hours saved")
    }

    private fun showTimes(day: Day) {
        val visibility = if (day.offChk.isChecked) View.INVISIBLE else View.VISIBLE
        day.fromBtn.visibility = visibility
        day.toBtn.visibility = visibility
    }

    private fun pickTime(button: Button) {
        // An unset time opens the picker at 0:00. "9:30" gives 570 minutes, so the picker opens at
        // 570 / 60 = 9 hours and 570 % 60 = 30 minutes.
        val minutes = minutesOf(button.text) ?: 0
        TimePickerDialog(this, { _, hour, minute ->
            button.text = String.format(Locale.ENGLISH, "%d:%02d", hour, minute)
        }, minutes / 60, minutes % 60, true).show()
    }

    /**
     * "9:30" (or "09:30:00") as minutes of the day; null when no time is set.
     */
    private fun minutesOf(time: CharSequence): Int? {
        val parts = time.split(":")
        // A blank button gives a single part, so it counts as unset.
        if (parts.size < 2) return null
        val hour = parts[0].trim().toIntOrNull() ?: return null
        val minute = parts[1].trim().toIntOrNull() ?: return null
        // Hours and minutes are not range-checked, so "25:99" gives 1599. Seconds are dropped, so
        // "09:30:00" gives 570.
        return hour * 60 + minute
    }
}
