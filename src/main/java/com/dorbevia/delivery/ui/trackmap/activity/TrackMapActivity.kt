/*
 * Screen that shows the route between two points as a Google Maps page inside a WebView. onCreate
 * starts BackgroundService, reads origin and destination coordinates from the intent extras and
 * builds the maps URL from them.
 */
package com.dorbevia.delivery.ui.trackmap.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.dorbevia.delivery.BackgroundService
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity

class TrackMapActivity : RiderBaseActivity() {

    var originLat: String = ""
    var originLng: String = ""
    var destinationLat: String = ""
    var destinationLng: String = ""
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private var locationrequest: LocationRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val startServiceIntent = Intent(this, BackgroundService::class.java)
        // Started on every onCreate, including after a rotation recreates the activity.
        startService(startServiceIntent)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets the window draw under the system bars, so the map fills the whole screen.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }

        val extras = intent.extras
        if (extras != null) {
            // Extras are cast straight to String, so a missing key gives null and the cast throws;
            // with no extras at all the fields stay "" and the URL gets empty coordinates.
            originLat = extras.get("originLatitude") as String
            originLng = extras.get("originLongitude") as String

            destinationLat = extras.get("destinationLatitude") as String
            destinationLng = extras.get("destinationLongitude") as String
        }
        val myWebView: WebView = findViewById(R.id.wvMap)
        val webViewClient = WebViewClient()
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to a browser.
        myWebView.webViewClient = webViewClient
        val webSetting: WebSettings = myWebView.settings
        webSetting.javaScriptEnabled = true

        val uri =
            "http://maps.google.com/maps?saddr=$originLat,$originLng&daddr=$destinationLat,$destinationLng";
        myWebView.loadUrl(uri)
    }

    override fun setLayout(): Int {
        return R.layout.layout_map_webview
    }
}
