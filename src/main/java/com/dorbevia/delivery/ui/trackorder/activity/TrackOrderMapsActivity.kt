package com.dorbevia.delivery.ui.trackorder.activity

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.model.Polyline

/**
 * Nothing in the app starts this screen; TrackActivity only publishes the route line it draws
 * through blackPolyLine.
 */
class TrackOrderMapsActivity : AppCompatActivity() {

    companion object {
        /**
         * This is shared by the whole process and stays null until a line is stored.
         */
        var blackPolyLine: Polyline? = null
    }
}
