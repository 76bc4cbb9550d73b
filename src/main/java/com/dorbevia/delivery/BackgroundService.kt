/*
 * Tracks the device location about once a second and publishes each fix as JSON to the MQTT
 * "delivery" topic, but only while the repository reports a logged-in user. onCreate builds the
 * preference-backed repository that publish reads. onStartCommand then works on a new thread: it
 * creates the fused location client and request, registers locationCallback on the main looper and
 * makes the service foreground with an ongoing notification. Each fix reaches publish through the
 * callback, and onDestroy unregisters that callback.
 */
package com.dorbevia.delivery

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.dorbevia.delivery.base.BaseApplication
import com.dorbevia.delivery.data.source.AppDataSource
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource

import org.json.JSONObject

class BackgroundService : Service() {

    /**
     * Assigned in onCreate, which runs before onStartCommand, so publish can read them; touching
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appRepository: AppRepository
    lateinit var appDataSource: AppDataSource
    val TAG = "BackGroundService"
    val CHANNEL_ID = "DorbeViaChannel"

    //! location updates
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Set on the worker thread in onStartCommand together with the client; startLocationUpdates
     * reads both, so it must run after they are assigned.
     */
    private lateinit var locationrequest: LocationRequest

    /**
     * Decimal strings of the newest fix, updated even when nobody is logged in; empty until the
     * first fix arrives.
     */
    private var lastLat = ""
    private var lastLng = ""

    /**
     * Returning null means the service cannot be bound and is only started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        appDataSource = AppPreferenceDataSource(this)
        appRepository = AppRepository(appDataSource)
    }

    // The updates requested in onStartCommand end with the service.
    override fun onDestroy() {
        // If the service is destroyed before the worker thread assigned the client, reading it
        // would throw, so removal is skipped then.
        if (::fusedLocationProviderClient.isInitialized) {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // onStartCommand returns at once while setup runs here, and every start command repeats
        // the whole setup on a fresh thread.
        Thread { // Start a runnable thread

            // Get current driver location here
            // Initializing the fusedLocationProvider here
            fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
            locationrequest = LocationRequest.create()
            // Both values are milliseconds, asking for about one fix per second and none faster
            // than that.
            locationrequest.interval = 1000
            locationrequest.fastestInterval = 1000
            locationrequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            startLocationUpdates()
            // Channels exist only from Android O; below it the builder gets an empty id, which
            // older versions ignore.
            val channelId =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel("my_service", "DorbeVia Service")
                } else {
                    ""
                }

            val notificationBuilder = NotificationCompat.Builder(this, channelId)
            val notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(getNotificationIcon())
                .build()
            // The notification id must not be 0 for startForeground to accept it.
            startForeground(101, notification)
        }.start()

        // With START_STICKY the system may recreate the service with a null intent; the intent is
        // never read, so that path matches a normal start.
        return START_STICKY
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String {
        // IMPORTANCE_NONE creates a channel that makes no sound and no pop-up; the id passed in is
        // returned unchanged for the builder.
        val chan = NotificationChannel(
            channelId,
            channelName, NotificationManager.IMPORTANCE_NONE
        )
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        return channelId
    }

    // Return notification logo
    fun getNotificationIcon(): Int {
        // Both branches yield ic_noti_logo, so every API level gets the same icon.
        val useWhiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        return if (useWhiteIcon) R.drawable.ic_noti_logo else R.drawable.ic_noti_logo
    }

    var locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            // The callback runs on the main looper, and only the newest fix of each batch is
            // forwarded.
            publish(locationResult.lastLocation)
        }
    }

    // Start location updates here
    fun startLocationUpdates() {
        // With neither fine nor coarse permission granted it returns without registering, so the
        // service still goes foreground but publish never runs.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            return
        }
        // The main looper is passed because the worker thread ends once setup finishes and has no
        // looper of its own.
        fusedLocationProviderClient.requestLocationUpdates(
            locationrequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    // This function used to show logged data
    fun ShowLog(message: String) {
        Log.d(TAG, message)
    }

    /* function to publish data */
    fun publish(location: Location) {

        // Coordinates go out as strings, e.g. 12.5 becomes "12.5".
        var lat = location.latitude.toString()
        var lng = location.longitude.toString()

        lastLat = location.latitude.toString()
        lastLng = location.longitude.toString()

        // The fix was already stored above; only the MQTT message depends on a logged-in user.
        if (appRepository.isLoggedIn()) {

            // Example payload:
            // {"lat":"12.5","lng":"-3.25","delivery_boy_id":…,"delivery_user_name":…}.
            val obj = JSONObject()
            // Any exception from building the JSON or publishing is swallowed, so that fix is lost
            // and the next update tries again.
            try {
                obj.put("lat", lat)
                obj.put("lng", lng)
                obj.put("delivery_boy_id", appRepository.getUserId())
                obj.put("delivery_user_name", appRepository.getUserName())

                BaseApplication.getMQTTServerClient().publish(
                    BaseApplication.getMQTTClient(),
                    "delivery",
                    obj.toString()
                )
            } catch (e: Exception) {
            }

        }


    }


}
