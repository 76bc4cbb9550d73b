/*
 * Shows a rider's current order on a Google map and moves the order through its status buttons.
 * onCreate stores the order id in appRepository, sets up one-second high-accuracy location updates
 * and asks OrderTrackPresenter for the route, the order and the rider profile. Public onSuccess
 * and onFailed methods take the results and update the views. Every map step calls getMapAsync on
 * the same fragment and assigns mMap before using it, so drawing works whichever response arrives
 * first. Encoded route polylines become one green line, the store and customer get fixed markers,
 * and each location fix replaces the single rider marker.
 */
package com.dorbevia.delivery.ui.track.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.SquareCap
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorbevia.delivery.BackgroundService
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.directions.DirectionResponse
import com.dorbevia.delivery.model.directions.Leg
import com.dorbevia.delivery.model.directions.Route
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.ui.home.activity.HomeActivity
import com.dorbevia.delivery.ui.orderdetails.activity.OrderDetailsActivity
import com.dorbevia.delivery.ui.payment.activity.QRPaymentActivity
import com.dorbevia.delivery.ui.track.mvp.OrderTrackPresenter
import com.dorbevia.delivery.ui.trackorder.activity.TrackOrderMapsActivity
import kotlinx.android.synthetic.main.activity_track.*

@Suppress("DEPRECATION")
class TrackActivity : RiderBaseActivity(), OnMapReadyCallback {

    private val TAG = "TrackActivity"

    /*Variables*/
    private var points = ""
    // Customer, store and rider coordinates are kept as text. The store and customer pairs are
    // filled in the track response's map callback and the rider pair on each fix. All six go into
    // the Google Maps link built in initfunction, and they stay empty until then.
    private var custLng = ""
    private var custLat = ""
    private var stLat = ""
    private var stLng = ""
    private var riderLat = ""
    private var riderLng = ""
    private lateinit var presenter: OrderTrackPresenter
    // The one rider marker on the map; setUserPrivateMarker removes and replaces it on each fix,
    // and null means no fix has been drawn yet.
    var riderMarker: Marker? = null
    // Each fix passes its last location to setUserPrivateMarker; a result with no last location is
    // ignored.
    override var locationCallback: LocationCallback= object : LocationCallback(){
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            locationResult.lastLocation?.let { setUserPrivateMarker(it) }
        }
    }
    private lateinit var locationrequest: LocationRequest
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var mMap: GoogleMap
    private lateinit var mapFragment: SupportMapFragment
    // Set in onCreate only when the intent has extras; an empty value turns off the QR status
    // check in onSuccessProfileResponse.
    private lateinit var kb_order_id:String
    // Rebuilt for each route in getPolyDraw, so after it returns it holds only the points of the
    // last route.
    var pointsLatLngArrayList: ArrayList<LatLng>? = null
    // showDialog becomes true when getPolyDraw finds a leg with more than 100 steps; count then
    // goes from 0 to 1 once in onSuccessTrackMapResponse.
    var showDialog=false
    var count=0
    var initialRequest=true
    // Filled from the first route's legs: distance is the first leg's text, duration the raw value
    // chosen by calculateDuration.
    var distance=""
    var duration=""

    override fun setLayout() = R.layout.activity_track

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //getting params
        val extras = intent.extras
        // Order_id is cast straight to String, so it must be present whenever extras exist;
        // kb_order_id is optional and becomes empty when absent.
        if(extras!=null){
            val orderId = extras.get("Order_id") as String
            appRepository.orderId = orderId
            if(extras.get("kb_order_id")!=null){
                kb_order_id = extras.get("kb_order_id") as String
            }else{
                kb_order_id = ""
            }
        }

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this@TrackActivity)
        // Interval and fastest interval are both one second at high accuracy, so fixes can arrive
        // about every second, each redrawing the rider marker.
        locationrequest = LocationRequest.create()
        locationrequest.interval = 1000
        locationrequest.fastestInterval = 1000
        locationrequest.priority= LocationRequest.PRIORITY_HIGH_ACCURACY

        // The presenter gets this activity and the shared appRepository, whose orderId was just
        // set above, so the three requests below are for that order.
        presenter = OrderTrackPresenter(context, this@TrackActivity, appRepository)

        //Calling api
        presenter.requestTrackMapOrder()
        presenter.requestTrackOrder()
        presenter.requestProfile()
        // mMap is assigned here too, but each later handler calls getMapAsync again and assigns it
        // before use, so no step depends on this callback having run.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap -> mMap = googleMap }
        checkLocation(this)
    }

    // super is not called, so back never just finishes this screen; it always goes to
    // HomeActivity.
    override fun onBackPressed() {
        changeActivity(HomeActivity::class.java)
    }

    fun showError(message: Int) {
        showErrorToast(message)
    }

    fun showLoadingView() {
        showProgress()
    }

    fun hideLoadingView() {
        hideProgress()
    }

    // Only the map work waits for the getMapAsync callback; the status check, text setup and
    // button wiring below run at once, before the coordinate fields are filled.
    fun onSuccessTrackResponse(trackOrderResponse: OrderTrackResponse) {
        //init google map with markers for both customer and store
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap ->

            mMap = googleMap

            custLat = trackOrderResponse.customer_latitude
            custLng = trackOrderResponse.customer_longitude
            stLat = trackOrderResponse.store_latitude
            stLng = trackOrderResponse.store_longitude

            val smarker = resources.getDrawable(R.drawable.ic_new_st) as BitmapDrawable
            // Both icons are scaled to 90 by 115 pixels without filtering before becoming marker
            // bitmaps.
            val newst = Bitmap.createScaledBitmap(smarker.bitmap, 90, 115, false)

            val cmarker = resources.getDrawable(R.drawable.ic_new_house) as BitmapDrawable
            val newcust = Bitmap.createScaledBitmap(cmarker.bitmap, 90, 115, false)

            val cuslatLng = LatLng(custLat.toDouble(), custLng.toDouble())
            // The customer position gets the house icon (newcust) and the store the store icon
            // (newst); each marker is titled for its place.
            mMap.addMarker(MarkerOptions().position(cuslatLng).title("Customer Location").icon(BitmapDescriptorFactory.fromBitmap(newcust)))

            val stlatLng = LatLng(stLat.toDouble(), stLng.toDouble())
            mMap.addMarker(MarkerOptions().position(stlatLng).title("Store Location").icon(BitmapDescriptorFactory.fromBitmap(newst)))
        }

        checkOrderStatus(trackOrderResponse.status)

        setTextNewOrder(trackOrderResponse)

        initfunction(trackOrderResponse)

        hideLoadingViewTrack()
    }

    // Updates are requested in onStart (by RiderBaseActivity.onStart and again here) and again in
    // onResume, always with the same callback. They are removed only in onStop.
    override fun onResume() {
        super.onResume()
        startLocationUpdates()
    }

    // Starts BackgroundService each time the activity is destroyed, before the base class tears
    // down.
    override fun onDestroy() {
        val backgroundCall = Intent(this, BackgroundService::class.java)
        startService(backgroundCall)
        super.onDestroy()
    }

    // Only the first route sets duration and distance, while the drawn line comes from
    // getPolyDraw, which keeps the last route's points. The line is green, 12 wide, with square
    // caps and round joints, and its Polyline is stored in TrackOrderMapsActivity.blackPolyLine.
    fun onSuccessTrackMapResponse(directionResponse: DirectionResponse) {


        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap ->
            mMap = googleMap

            val routeList = directionResponse.routes
            var lineOptions: PolylineOptions? = null


            if (routeList.size > 0) {


                if (routeList.isNotEmpty()) {
                    duration = calculateDuration(routeList[0].legs)
                    distance = calculationDistance(routeList[0].legs)

                    lineOptions = getPolyDraw(directionResponse.routes)

                    lineOptions?.width(12f)
                    lineOptions?.color(Color.GREEN)
                    lineOptions?.startCap(SquareCap())
                    lineOptions?.endCap(SquareCap())
                    lineOptions?.jointType(JointType.ROUND)

                    TrackOrderMapsActivity.blackPolyLine = mMap.addPolyline(lineOptions)
                }
                if (lineOptions != null)
                    mMap.addPolyline(lineOptions)
            }

            // Hides the loading view 300 ms later on the main thread, whether or not any route was
            // drawn.
            Handler().postDelayed({ hideLoadingView() }, 300)
            if(showDialog&&count==0){
                count++
            }
        }
    }

    // Decodes every step polyline of a route into one point list, in leg and step order.
    // lineOptions and the point list are replaced for each route, so only the last route is
    // returned. For example, two routes give options holding only the second route's points. Null
    // comes back only for an empty route list.
    internal fun getPolyDraw(routeList: List<Route>): PolylineOptions? {

        initialRequest = false
        var lineOptions: PolylineOptions? = null
        for (i in routeList.indices) {

            val legs = routeList[i].legs

            pointsLatLngArrayList = ArrayList()
            lineOptions = PolylineOptions()
            for (j in legs.indices) {
                val steps = legs[j].steps
                // a leg with too many steps is flagged and stops the decoding of this route
                if(steps.size>100){
                    showDialog=true
                    // break leaves only the leg loop; points gathered from earlier legs are still
                    // added to lineOptions below.
                    break
                }
                for (k in steps.indices) {
                    val step = steps[k]
                    val polyline = step.polyline
                    val points = polyline.points
                    // The !! holds because the list was created at the start of this route's pass.
                    pointsLatLngArrayList!!.addAll(decodePolyline(points))

                }
            }

            lineOptions.addAll(pointsLatLngArrayList!!)

        }
        return lineOptions
    }

    // Reads only the first leg, so legs must not be empty; the one caller passes routeList[0].legs
    // after checking that a route exists.
    internal fun calculationDistance(legs:List<Leg>):String{
        val distance= legs[0].distance
        return distance.text
    }

    // Example: leg values 300, 500, 400 give firstDuration 300 and "300", then "500", then "400",
    // since 400 still beats 300. The result is "400", not the largest value. An empty leg list
    // returns an empty string.
    internal fun calculateDuration(legs:List<Leg>):String {

        var firstDuration = 0

        var duration = ""

        // The first leg's duration seeds firstDuration. After that, any leg with a larger
        // duration value replaces the returned string, but firstDuration is never raised. The
        // result is the raw duration value as text, not a formatted string.
        for (k in legs.indices) {

            val legDuration= legs[k].duration

            // A leg whose duration value is 0 leaves firstDuration at 0, so the next leg is
            // treated as the first.
            if (firstDuration == 0) {
                firstDuration = legDuration.value
                duration = legDuration.value.toString()

            } else if (firstDuration < legDuration.value) {
                duration = legDuration.value.toString()
            }

        }

        return duration
    }

    // The googleMap argument is not used; mMap is set from a new getMapAsync call on the same
    // fragment instead.
    override fun onMapReady(googleMap: GoogleMap) {
        Log.d(TAG, "Map ready")
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap -> mMap = googleMap }
    }

    // A successful retry and a successful payment-status update both hide the change-to-COD
    // buttons before showing the confirm dialog.
    fun onSuccessRetryCharge(msg: String) {
        ll_buttons_changetoCOD_container.visibility = View.GONE

        finConfirmDialog(msg)

    }

    fun onSuccessPaymentStatusUpdateResponse(msg: String) {

        ll_buttons_changetoCOD_container.visibility = View.GONE
        finConfirmDialog(msg)
    }

    fun onFailedRetryCharge(msg: String) {
        showErrorToast(msg)
    }

    fun apiError(msg: String) {
        showErrorToast(msg)
    }

    // Stores the fix as text for the Google Maps link, then redraws the rider marker once the map
    // is ready.
    private fun setUserPrivateMarker(location: Location) {
        riderLat = location.latitude.toString()
        riderLng = location.longitude.toString()
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync { googleMap ->
            mMap = googleMap
            // Returning true marks every marker click as handled, so the map's default reaction to
            // a tap is skipped.
            mMap.setOnMarkerClickListener {
                return@setOnMarkerClickListener true
            }
            val latLng = LatLng(location.latitude, location.longitude)
            val mMarker = resources.getDrawable(R.drawable.ic_new_rider) as BitmapDrawable
            // The rider icon is decoded and scaled to 75 by 100 pixels again on every fix.
            val newmMarker = Bitmap.createScaledBitmap(mMarker.bitmap, 75, 100, false)

            // Only the first fix moves the camera, to zoom 15 on the rider. Later fixes swap the
            // marker for a new one at the new spot and leave the camera as it is.
            if (riderMarker == null) {
                riderMarker = mMap.addMarker(MarkerOptions().position(latLng).title("My Location").icon(BitmapDescriptorFactory.fromBitmap(newmMarker)))
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))

            }else{
                riderMarker!!.remove()
                riderMarker = mMap.addMarker(MarkerOptions().position(latLng).title("My Location").icon(BitmapDescriptorFactory.fromBitmap(newmMarker)))
            }


        }

    }

    @SuppressLint("MissingPermission")
    override fun startLocationUpdates(){
        // Needs either fine or coarse permission. With neither, it returns without requesting
        // updates and shows nothing.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Fixes are delivered on the main looper, so the callback can touch the map and views
        // directly.
        fusedLocationProviderClient.requestLocationUpdates(
            locationrequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    // Removes every request made with locationCallback, which is the only callback this class
    // passes to requestLocationUpdates.
    override fun stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    override fun onStart() {
        super.onStart()
        startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        stopLocationUpdates()
    }

    // The response text is not used; only the order id kept in appRepository is passed on.
    fun onSuccessAcceptRejectOrderResponse(commonResponse: String) {

        val lastOrderId = appRepository.orderId

        changeToTrackActivity(TrackActivity::class.java, lastOrderId)

    }

    fun onFailedAcceptRejectOrderResponse(message: String) {
        showErrorToast(message)
    }

    fun onSuccessRejectOrderResponse(commonResponse: String) {
        Log.i(TAG, commonResponse)
        changeActivity(HomeActivity::class.java)
    }

    fun onFailedOrderDetailsResponse(message: String?) {

    }

    fun onSuccessOrderDetailsResponse() {

        val lastOrderId = appRepository.orderId

        changeToTrackActivity(TrackActivity::class.java, lastOrderId)


    }

    fun onSuccessUpdatePaymentStatusResponse(msg: String) {

        finConfirmDialog(msg)

    }

    // Wires every action button to the order in trackDetailsResponse, which the listeners capture.
    // Calling it again replaces each listener. Status actions go through showDialogConfirm or
    // showDialogCancel with a code string and the tapped view.
    private fun initfunction(trackDetailsResponse: OrderTrackResponse) {

        tv_track_order_id.text = appRepository.orderId
        // Clears any reason left from an earlier report, so only a choice made with tvBtnReportNow
        // sets it.
        appRepository.reason = ""

        tvBtnAccept.setOnClickListener {
            tvBtnAccept.let { it1 ->

                showDialogConfirm("1", it1)

            }
        }

        tvBtnCancel.setOnClickListener {
            tvBtnCancel.let { it1 ->

                showDialogCancel("2", it1)

            }
        }


        tvBtnReachedStore.setOnClickListener {
            tvBtnReachedStore.let { it1 ->

                showDialogConfirm("10", it1)

            }
        }


        tvBtnOrderPicked.setOnClickListener {
            tvBtnOrderPicked.let { it1 ->

                showDialogConfirm("6", it1)

            }
        }

        tvBtnReachedLocation.setOnClickListener {
            tvBtnReachedLocation.let { it1 ->

                showDialogConfirm("7", it1)

            }
        }

        tvBtnDelivered.setOnClickListener {
            val paytype = trackDetailsResponse.paytype
            // The pay type is compared in lower case, so COD, cod or Cod all open the
            // payment-method sheet. Any other type goes straight to the confirm dialog with code
            // "8".
            when (paytype.toLowerCase()) {
                "cod" -> {
                    showPaymentMethod()
                }
                else -> {
                    tvBtnDelivered.let { it1 ->

                        showDialogConfirm("8", it1)

                    }
                }
            }
        }

        ivCall.setOnClickListener {
            callToRestaurant(trackDetailsResponse.phonenumber)
        }

        tvBtnFinOrder.setOnClickListener {
            orderDone()
        }

        tvBtnNotDelivered.setOnClickListener {
            tvBtnNotDelivered.let { it1 ->

                showDialogConfirm("9", it1)

            }
        }

        tvBtnReportOrder.setOnClickListener {
            ordeReport()
        }

        tvBtnChangetoCod.setOnClickListener {
            cardUpdateStatus()
        }

        tvBtnRetry.setOnClickListener {
            presenter.requestRetryCharge()
        }

        tvOrderDetails.setOnClickListener {

            val intent = Intent(this@TrackActivity, OrderDetailsActivity::class.java)
            intent.putExtra("Order_id", appRepository.orderId)
            startActivity(intent)

        }

        tvBtnReportNow.setOnClickListener {
            // No checked button, or any other id, falls back to the same reason as the third
            // option.
            when (rg_report.checkedRadioButtonId) {
                R.id.rb_reason1 -> appRepository.reason = "Customer canceled order"
                R.id.rb_reason2 -> appRepository.reason = "Wrong Address"
                R.id.rb_reason3 -> appRepository.reason = "Restaurant Closed"
                else -> appRepository.reason = "Restaurant Closed"
            }

            orderReportFin()
        }

        track_google_button.setOnClickListener {
            // For status "4" or "5" the destination is the store, otherwise the customer; the
            // start is always the latest rider fix. Coordinates not yet filled go into the link as
            // empty values.
            if (trackDetailsResponse.status == "4" || trackDetailsResponse.status == "5") {
                val gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr=$riderLat,$riderLng&daddr=$stLat,$stLng")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)
            } else {
                val gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr=$riderLat,$riderLng&daddr=$custLat,$custLng")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)
            }
        }

    }

    // Each button dismisses the sheet first. tv_change_add_no goes to the confirm dialog with code
    // "8", anchored to tvBtnReachedLocation, and tv_change_add_yes opens QRPaymentActivity for the
    // current order.
    private fun showPaymentMethod() {
        val dialog = BottomSheetDialog(this,R.style.BottomSheetDialog)
        val v = layoutInflater.inflate(R.layout.layout_bottom_dialog_change_payment, null)
        val tv_change_add_no = v.findViewById<TextView>(R.id.tv_change_add_no)
        val tv_change_add_yes = v.findViewById<TextView>(R.id.tv_change_add_yes)

        dialog.setContentView(v)
        dialog.show()

        tv_change_add_no.setOnClickListener {
            dialog.dismiss()
            tvBtnReachedLocation.let { it1 ->
                showDialogConfirm("8", it1)
            }

        }
        tv_change_add_yes.setOnClickListener {
            dialog.dismiss()
            changeActivityQR(QRPaymentActivity::class.java,appRepository.orderId)
        }
    }

    fun onFailedStatusChangeResponse(msg: String?) {
        showErrorToast(msg)
    }

    fun onSuccessStatusChangeResponse(msg: Any) {

    }

    private fun orderDone() {
        changeActivity(HomeActivity::class.java)

    }

    // Shows only the change-to-COD buttons and hides the thank-you and delivery containers.
    // onSuccessRetryCharge and onSuccessPaymentStatusUpdateResponse hide them again.
    fun onSuccessCardFailedResponse(cardStatus: String) {

        showErrorToast(cardStatus)

        ll_thank_you_container.visibility = View.GONE

        ll_buttons_changetoCOD_container.visibility = View.VISIBLE

        ll_buttons_deliver_container.visibility = View.GONE

    }

    // A non-empty kb_order_id starts a QR status check each time the profile arrives. Statuses
    // other than "Available" and "Busy" leave both containers as they were.
    fun onSuccessProfileResponse(profileResponse: ProfileDetailResponse) {

        if(kb_order_id.isNotEmpty()){
            checkQRPaymentStatus()
        }

        tvRiderName.text = profileResponse.deliveryFname
        if (profileResponse.deliveryStatus.toString() == "Available") {
            tvRiderStatus.text = profileResponse.deliveryStatus.toString()
            tvRiderStatus.setTextColor(resources.getColor(R.color.switch_active))
            ll_busy_container.visibility = View.GONE
            ll_availability_container.visibility = View.VISIBLE
        } else if (profileResponse.deliveryStatus.toString() == "Busy") {
            ll_busy_container.visibility = View.VISIBLE
            ll_availability_container.visibility = View.GONE
            tvRiderStatusBusy.text = profileResponse.deliveryStatus.toString()
            tvRiderStatusBusy.setTextColor(resources.getColor(R.color.color_orange_pressed))
        }

        val imageView = findViewById(R.id.ivRiderImage) as ImageView
        // The photo loads off the main thread; a failed download sets a null bitmap, which clears
        // the view.
        DownloadImageTask(imageView)
            .execute(profileResponse.deliveryProfile);

    }

    fun onSuccessShowConfirmResponse(msg: String) {

        finConfirmDialog(msg)

    }

    fun onFailedTrackOrderResponse(msg: String) {
        showErrorToast(msg)
    }

    fun onFailedProfileResponse(msg: String) {
        showErrorToast(msg)
    }

    fun showError(errMsg: String?) {

    }

    // Toggles the motion layout. Past the halfway point it returns to the start; otherwise, 0.5
    // included, it goes to the end. When no motionTrack view is found, nothing happens.
    fun changeState(v: View) {

        val motionLayout = findViewById<MotionLayout>(R.id.motionTrack)
        if (motionLayout != null) {
            if (motionLayout.progress > 0.5f) {
                motionLayout.transitionToStart()
            } else {
                motionLayout.transitionToEnd()
            }
        }
    }

    // Not an inner class, so it keeps only the ImageView and not the activity.
    private class DownloadImageTask(var bmImage: ImageView) : AsyncTask<String, Void, Bitmap>() {

        /**
         * Reads only the first URL. Any failure, such as a bad URL or a network error, is logged
         * and yields null; use closes the stream either way.
         */
        override fun doInBackground(vararg urls: String): Bitmap? {
            val urldisplay = urls[0]
            var mIcon11: Bitmap? = null
            try {
                val `in` = java.net.URL(urldisplay).openStream()
                mIcon11 = `in`.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                Log.e("Error", e.message)
                e.printStackTrace()
            }

            return mIcon11
        }

        override fun onPostExecute(result: Bitmap?) {
            bmImage.setImageBitmap(result)
        }
    }

    // Decodes the encoded polyline format. Each latitude and longitude is a delta from the
    // previous point, stored in 5-bit chunks offset by 63, with 0x20 set on every chunk but the
    // last and the sign in the low bit. Totals are divided by 1E5. Example: "A@" gives 'A' = 65 -
    // 63 = 2, so dlat 1, and '@' = 1, odd, so dlng -1; the point is (0.00001, -0.00001). Input
    // must hold whole latitude-longitude pairs.
    private fun decodePolyline(encoded:String):ArrayList<LatLng>{

        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0
        while (index < len) {
            var b: Int
            var shift = 0
            var result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            // An odd result means negative: (result shr 1).inv() maps 1 to -1 and 3 to -2, while
            // even values only shift, so 2 becomes 1.
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lat += dlat
            shift = 0
            result = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng
            val latLng = LatLng(lat.toDouble()/1E5,lng.toDouble()/1E5)
            poly.add(latLng)
        }

        return poly

    }

    // Sends both the order id and kb_order_id. A failed check opens the retry sheet and a
    // successful one the paid dialog.
    fun checkQRPaymentStatus(){
        presenter.checkQRStatus(appRepository.orderId,kb_order_id)
    }

    fun onFailedQRStatusResponse(msg:String) {
        retryQRPayment()
    }

    fun onSuccessQRStatusResponse(msg:String) {
        successQRPayment(msg)
    }

    // Shows the paid label and a dialog that back presses and outside taps cannot close. Its one
    // button closes it and moves on to the confirm dialog with code "8".
    fun successQRPayment(msg:String) {
        val tvPaid = findViewById<TextView>(R.id.tv_paid_status)
        tvPaid.visibility=View.VISIBLE
        val dialog = Dialog(context, R.style.DefaultDialog)
        dialog.setContentView(R.layout.layout_error_dialog)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.tvTitleDialog).setText(R.string.txt_qr_code_payment)
        dialog.findViewById<TextView>(R.id.tvMessageErrorDialog).text = msg
        dialog.findViewById<Button>(R.id.btnErrorDialog).setOnClickListener {
            dialog.dismiss()
            tvBtnReachedLocation.let { it1 ->
                showDialogConfirm("8", it1)
            }
        }
        dialog.show()
    }

    // tv_retry_cancel skips QR and goes to the confirm dialog with code "8". tv_retry_qr opens
    // QRPaymentActivity again for the current order.
    fun retryQRPayment(){
        val dialog = BottomSheetDialog(this,R.style.BottomSheetDialog)
        val v = layoutInflater.inflate(R.layout.layout_bottom_dialog_retry_qr, null)
        val tv_retry_cancel = v.findViewById<TextView>(R.id.tv_retry_cancel)
        val tv_retry_qr = v.findViewById<TextView>(R.id.tv_retry_qr)

        dialog.setContentView(v)
        dialog.show()

        tv_retry_cancel.setOnClickListener {
            dialog.dismiss()
            tvBtnReachedLocation.let { it1 ->
                showDialogConfirm("8", it1)
            }

        }
        tv_retry_qr.setOnClickListener {
            dialog.dismiss()
            changeActivityQR(QRPaymentActivity::class.java,appRepository.orderId)
        }
    }
}
