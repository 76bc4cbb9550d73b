/*
 * Shows a map centred on a point passed in the launching intent, marked with a shaded circle and a
 * scaled rider icon, and lets the user toggle a MotionLayout panel between its two states.
 * onCreate stores the "Latitude" and "Longitude" extras as strings. The map is drawn inside the
 * getMapAsync lambda, which parses those strings to doubles, so both fields must be set before the
 * map arrives. onMapReady is empty because the lambda does all the drawing. When the screen
 * finishes, onDestroy opens HomeActivity.
 */
package com.dorbevia.delivery.ui.track.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.ui.home.activity.HomeActivity

class ChangeAddressActivity : RiderBaseActivity(), OnMapReadyCallback {
    private lateinit var mapFragment: SupportMapFragment
    private lateinit var mMap: GoogleMap
    override fun setLayout() = R.layout.layout_change_address
    private lateinit var riderLat: String
    private lateinit var riderLng: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        if (extras != null) {
            // Both extras are cast to String, so the caller must send text such as "12.97" rather
            // than doubles; they are parsed only later, when the map arrives.
            riderLat = extras.get("Latitude") as String
            riderLng = extras.get("Longitude") as String
        }
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap ->
            mMap = googleMap
            // Returning true consumes the tap, so the map skips its default marker handling of
            // centring the camera and opening the info window.
            mMap.setOnMarkerClickListener { true }
            // The radius is in metres, so the circle spans 4 km around the point. Stroke and fill
            // share one ARGB colour with alpha 0x22, so both are drawn faint.
            mMap.addCircle(CircleOptions()
                    .center(LatLng(riderLat.toDouble(), riderLng.toDouble()))
                    .radius(4000.0)
                    .strokeColor(0x22cfe2f3)
                    .fillColor(0x22cfe2f3)
                    .strokeWidth(5f))
            val location = LatLng(riderLat.toDouble(), riderLng.toDouble())
            val mMarkerIcon: Drawable = resources.getDrawable(R.drawable.ic_new_rider)
            // The cast needs ic_new_rider to be a bitmap resource. The icon is stretched to 75×100
            // pixels, and the false flag turns off filtering.
            val bitmap = Bitmap.createScaledBitmap((mMarkerIcon as BitmapDrawable).bitmap, 75, 100, false)
            mMap.addMarker(MarkerOptions()
                    .position(location)
                    .title("My Location")
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
            // Zoom level 12 roughly frames the 4 km circle drawn above.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 12.0f))
        }
    }

    override fun onMapReady(p0: GoogleMap?) {

    }
    override fun onDestroy() {
        super.onDestroy()
        // Leaving this screen opens HomeActivity; a configuration change does not.
        if (isFinishing) changeActivity(HomeActivity::class.java)
    }

    /**
     * This function is used to toggle the status between two states
     * We have two states START and END
     * */
    fun changeState(v: View) {
        val motion = findViewById<MotionLayout>(R.id.motion_track_address);
        if(motion != null) {
            // Progress runs from 0 at START to 1 at END. Above one half the panel returns to
            // START, otherwise it goes to END, so a progress of exactly 0.5 moves to END.
            if(motion.getProgress() > 0.5f) {
                motion.transitionToStart();
            } else {
                motion.transitionToEnd();
            }
        }
    }

}
