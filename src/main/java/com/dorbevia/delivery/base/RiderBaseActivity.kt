/*
 * Serves as the shared base for the rider app's screens: onCreate inflates the subclass layout,
 * opens a broker connection through MQTTServerClient, applies the saved language and prepares a
 * one-second, high-accuracy location request. Location updates run between onStart and onStop, and
 * each fix goes through publishLoc to publish. The broker callbacks store the connected client,
 * replace the retry timer on failure or lost connection, and react to new-order and reminder
 * payloads addressed to the current user id. Many other methods drive views by resource id, so a
 * subclass can call them only when its layout holds those ids. The order-tracking methods also
 * cast this to TrackActivity before building presenters, and the activity title is shared state
 * that showDialogConfirm and showCallDialog write and showDialogCancel displays.
 */
package com.dorbevia.delivery.base

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.dorbevia.delivery.R
import com.dorbevia.delivery.data.source.AppDataSource
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource
import com.dorbevia.delivery.model.ordertrack.OrderTrackResponse
import com.dorbevia.delivery.model.statistics.StatisticsDetailsResponse
import com.dorbevia.delivery.mqtt.MQTTServerClient
import com.dorbevia.delivery.mqtt.ServerCallBack
import com.dorbevia.delivery.ui.home.activity.HomeActivity
import com.dorbevia.delivery.ui.home.mvp.HomePresenter
import com.dorbevia.delivery.ui.track.activity.TrackActivity
import com.dorbevia.delivery.ui.track.mvp.AcceptRejectPresenter
import com.dorbevia.delivery.ui.track.mvp.OrderTrackPresenter
import com.dorbevia.delivery.util.AppUtils
import com.dorbevia.delivery.util.NetworkUtils

import java.util.Timer

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * Subclasses must supply only the layout; everything else is inherited open behaviour. The
 * ServerCallBack methods near the end receive broker events because startMQTT registers this
 * instance as the callback.
 */
abstract class RiderBaseActivity : AppCompatActivity(), ServerCallBack {
    /**
     * This and context both point at this activity once onCreate has run; reading either earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    protected lateinit var context: Context

    /**
     * Both are built in onCreate from the preference store, and every repository read in this
     * class (language, user id, order id, store id, pay type, order status) goes through
     * appRepository.
     */
    protected open lateinit var appDataSource: AppDataSource
    protected open lateinit var appRepository: AppRepository

    /**
     * Holds the most recent dialog from showProgress; hideProgress dismisses it but keeps the
     * reference, so a later showProgress finds it no longer showing and simply replaces it.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Built anew, from this activity cast to TrackActivity, by each order-tracking method just
     * before that method uses it, so no call reads a value left over from an earlier one.
     */
    private lateinit var presenter: OrderTrackPresenter

    /**
     * Assigned only in showDialogConfirm for status "1" and in the OK handler of showDialogCancel
     * for status "2", each time right before the request is sent.
     */
    private lateinit var acceptrejectorderpresenter: AcceptRejectPresenter

    private lateinit var homePresenter: HomePresenter

    /**
     * Both are created in onCreate; onStart, which the lifecycle always runs after onCreate, is
     * the first place that uses them.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    private lateinit var locationrequest: LocationRequest
    /**
     * Replaced with a fresh Timer on every broker failure or lost connection; stopTimer cancels
     * the previous one first so its background thread ends.
     */
    private var timer: Timer? = null

    /**
     * Set only by onSuccess and reconneted and cleared in onDestroy, so getMQTTClient sees null
     * both before the first successful connection and after destruction.
     */
    private var mqttAndroidClientBase: MqttAndroidClient? = null
    /**
     * Set by startMQTT and never cleared here, unlike the connected client above.
     */
    private var mqttServerClient: MQTTServerClient? = null


    /**
     * startLocationUpdates and stopLocationUpdates both read this property when they run, so
     * reassigning it while updates are active leaves the old callback registered and removes
     * nothing. Each result hands its last location to publishLoc on the main looper.
     */
    open var locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
            this@RiderBaseActivity.publishLoc(locationResult.lastLocation)
        }
    }

    /**
     * Called from onCreate right after super, before context, activity and the repository are
     * assigned, so an implementation must return a layout id without touching those fields.
     */
    @LayoutRes
    abstract fun setLayout(): Int

    /**
     * Request code passed with the CALL_PHONE permission request in callToRestaurant; an
     * onRequestPermissionsResult handler would compare against it.
     */
    private val MY_PERMISSIONS_REQUEST_CALL_PHONE = 102

    /**
     * The order matters: the layout must be set before any findViewById call, and the location
     * client and request must exist before onStart calls startLocationUpdates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        // Runs before context is assigned, which works only because startMQTT passes this directly
        // and does not read context.
        startMQTT()
        context = this
        activity = this
        appDataSource = AppPreferenceDataSource(context)
        appRepository = AppRepository(appDataSource)
        // The stored language is applied to the locale and then written back unchanged through
        // updateLocale.
        val defaultLang = appRepository.language
        updateLocale(defaultLang)
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
        // With interval and fastest interval both at 1000 ms, fixes arrive at most about once per
        // second, so publishLoc can run around sixty times a minute while the screen is visible.
        locationrequest = LocationRequest.create()
        locationrequest.interval = 1000
        locationrequest.fastestInterval = 1000
        locationrequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * This is only valid after onCreate has run; before that, the lateinit field throws. Its JVM
     * name differs from the getter of the protected context property above.
     */
    @JvmName("getContextValue")
    fun getContext(): Context {
        return context
    }

    /**
     * Has the same precondition as getContext: the field is assigned only in onCreate.
     */
    open fun getActivity(): Activity {
        return activity
    }

    /**
     * Applies the language through AppUtils and then saves the same value, so the repository
     * always holds the last language applied here.
     */
    private fun updateLocale(defaultLang: String) {
        AppUtils.updateLocale(defaultLang, this)
        appRepository.setLanguage(defaultLang)
    }

    open fun isNetworkConnected(): Boolean {
        // The application context is used, so the check does not depend on this activity's state.
        return NetworkUtils.isNetworkConnected(applicationContext)
    }

    /**
     * With no focused view there is no window token to hand over, and the method does nothing.
     */
    open fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The early return happens only when both fine and coarse location are denied; either grant
     * alone is enough to request updates.
     */
    open fun startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Requesting updates without a location permission would throw.
            return
        }
        // Results are delivered on the main looper, so publishLoc and anything it calls run on the
        // UI thread. Registering the same callback again replaces its earlier request instead of
        // adding a second one.
        fusedLocationProviderClient.requestLocationUpdates(
            locationrequest,
            locationCallback,
            Looper.getMainLooper()
        )

    }

    /**
     * Removes by callback identity, so it matches the request only if locationCallback still holds
     * the same object that startLocationUpdates registered.
     */
    open fun stopLocationUpdates() {
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
    }

    /**
     * Starting here and stopping in onStop keeps updates running only while the activity is
     * visible.
     */
    override fun onStart() {
        super.onStart()
        startLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        stopLocationUpdates()
    }

    /**
     * The broker connection that onCreate opened is closed with the activity, so a recreated
     * activity does not leave it behind. A connection still being made is not known here yet.
     */
    override fun onDestroy() {
        mqttAndroidClientBase?.disconnect()
        mqttAndroidClientBase?.unregisterResources()
        mqttAndroidClientBase = null
        super.onDestroy()
    }

    /**
     * Double.toString keeps full precision, so a latitude of 13.75633 is sent as "13.75633", and
     * very small magnitudes can come out in exponent form such as "1.0E-4".
     */
    open fun publishLoc(location: Location) {
        publish(location.latitude.toString(), location.longitude.toString())
    }

    /**
     * A dialog that is still showing is dismissed before it is replaced, so repeated calls never
     * stack dialogs from this method. Any exception while building or showing is logged and
     * swallowed, and the caller carries on without a dialog.
     */
    open fun showProgress() {
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog = ProgressDialog(this)
            progressDialog!!.setMessage(getString(R.string.loading_wait))
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }

    }

    /**
     * Safe to call when nothing is showing: a null reference is skipped, and dismissing again is
     * allowed, with any exception only logged.
     */
    open fun hideProgress() {
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            Log.e("Exception", e.toString())
        }

    }

    /**
     * A null clz makes the Intent constructor throw, so every navigation helper here needs a real
     * class despite the nullable parameter.
     */
    open fun changeActivity(clz: Class<*>?) {
        val intent = Intent(this, clz)
        startActivity(intent)
    }

    /**
     * The extra keys in these helpers ("Amount", "orderId", the four coordinate keys,
     * "Latitude"/"Longitude") must match what the target activity reads; all values are passed as
     * strings.
     */
    open fun changeActivityQRTopUp(clz: Class<*>?, amt: String) {
        val intent = Intent(this, clz)
        intent.putExtra("Amount", amt)
        startActivity(intent)
    }

    open fun changeActivityQR(clz: Class<*>?, orderId: String) {
        val intent = Intent(this, clz)
        intent.putExtra("orderId", orderId)
        startActivity(intent)
    }

    open fun changeActivityMap(
        clz: Class<*>?,
        originLat: String,
        originLng: String,
        destLat: String,
        destLng: String
    ) {
        val intent = Intent(this, clz)
        intent.putExtra("originLatitude", originLat)
        intent.putExtra("originLongitude", originLng)
        intent.putExtra("destinationLatitude", destLat)
        intent.putExtra("destinationLongitude", destLng)
        startActivity(intent)
    }

    open fun changeActivityAddress(clz: Class<*>?, riderLat: String, riderLng: String) {
        val intent = Intent(this, clz)
        intent.putExtra("Latitude", riderLat)
        intent.putExtra("Longitude", riderLng)
        startActivity(intent)
    }

    /**
     * Sets "kb_order_id" to the empty string so the key is always present, matching the keys that
     * changeToTrackActivitywithKBid fills.
     */
    open fun changeToTrackActivity(clz: Class<*>?, orderId: String) {
        val intent = Intent(this, clz)
        intent.putExtra("kb_order_id", "")
        intent.putExtra("Order_id", orderId)
        startActivity(intent)
    }

    open fun changeToTrackActivitywithKBid(clz: Class<*>?, orderId: String, kb_order_id: String) {
        val intent = Intent(this, clz)
        intent.putExtra("Order_id", orderId)
        intent.putExtra("kb_order_id", kb_order_id)
        startActivity(intent)
    }

    open fun changeToTrackActivitywithTPid(clz: Class<*>?, topupid: String) {
        val intent = Intent(this, clz)
        intent.putExtra("top_up_id", topupid)
        startActivity(intent)
    }

    /**
     * Copies every entry of the bundle into the intent as extras; the bundle itself is not
     * retained.
     */
    open fun changeActivityExtras(clz: Class<*>?, bundle: Bundle) {
        val i = Intent(this, clz)
        i.putExtras(bundle)
        startActivity(i)
    }

    /**
     * finish runs after startActivity, so this activity leaves the back stack and Back from the
     * new screen does not return here.
     */
    open fun changeActivityWithFinish(clz: Class<*>?) {
        val i = Intent(this, clz)
        startActivity(i)
        finish()
    }

    /**
     * Only the statuses "4", "5", "10", "6", "7", "8" and "9" change anything; any other string
     * leaves the screen as it is. Each branch touches only the views it names, so views not listed
     * keep what an earlier call or the layout gave them. Every id must exist in the current
     * layout, or the unchecked findViewById result throws on the first property set.
     */
    open fun checkOrderStatus(status: String) {
        if (status == "4") {

            // Status "4" hides the black address, customer and stepper panels and shows the red
            // address, store and accept/cancel buttons.
            findViewById<TextView>(R.id.tv_order_started_txt).text = context.resources.getString(R.string.new_order_1)
            findViewById<RelativeLayout>(R.id.rl_address_container_black).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_building_container).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_action_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_floor_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_note_container).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cvThankyouFail).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_customer_container).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clOrderStatusStepper).visibility = View.GONE

            findViewById<RelativeLayout>(R.id.rl_address_container_red).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_address_container_red).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_store_container).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clCustomer).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_buttons_cancel_accept_container).visibility = View.VISIBLE
        } else if (status == "5") {

            // Statuses "5" and "10" set the same views except for the action row: "5" shows the
            // reached-store button container and "10" shows the order-picked one.
            findViewById<ConstraintLayout>(R.id.clCustomer).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_store_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_building_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_floor_container).visibility = View.GONE
            findViewById<TextView>(R.id.tvBtnCancel).visibility = View.GONE
            findViewById<TextView>(R.id.tvBtnAccept).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_thank_you_container).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cvThankyouFail).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clOrderStatusStepper).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.ll_button_reached_store_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_address_container_black).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_customer_container).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_order_started_txt).text = context.resources.getString(R.string.order_started)
        } else if (status == "10") {
            findViewById<ConstraintLayout>(R.id.clCustomer).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_store_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_building_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_floor_container).visibility = View.GONE
            findViewById<TextView>(R.id.tvBtnCancel).visibility = View.GONE
            findViewById<TextView>(R.id.tvBtnAccept).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_thank_you_container).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cvThankyouFail).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clOrderStatusStepper).visibility = View.VISIBLE

            findViewById<LinearLayout>(R.id.ll_button_order_picked_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_address_container_black).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_customer_container).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_order_started_txt).text = context.resources.getString(R.string.order_started)

        } else if (status == "6") {

            // When a view is set twice in one branch the later assignment wins, so
            // rl_drop_location_container ends up visible for "6" and "7".
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_building_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_floor_container).visibility = View.GONE
            findViewById<TextView>(R.id.tvBtnCancel).visibility = View.GONE
            findViewById<TextView>(R.id.tvBtnAccept).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cvThankyouFail).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clOrderStatusStepper).visibility = View.VISIBLE
            // Stepper icons are only ever switched to their enabled or fail images here and never
            // reset, so moving from "8" back to "5" on the same screen keeps all three icons
            // enabled.
            findViewById<ImageView>(R.id.ivOrderPicked).setImageResource(R.drawable.ic_order_picked_enable)

            findViewById<LinearLayout>(R.id.ll_button_reached_location_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_button_order_picked_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_address_container_black).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_customer_container).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_order_started_txt).text = context.resources.getString(R.string.order_started)
        } else if (status == "7") {


            findViewById<TextView>(R.id.tv_paid_status).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_building_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_floor_container).visibility = View.GONE
            findViewById<TextView>(R.id.tvBtnCancel).visibility = View.GONE
            findViewById<TextView>(R.id.tvBtnAccept).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cvThankyouFail).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_button_reached_location_container).visibility = View.GONE
            findViewById<ImageView>(R.id.ivOrderPicked).setImageResource(R.drawable.ic_order_picked_enable)
            findViewById<ImageView>(R.id.ivReachLocation).setImageResource(R.drawable.ic_reach_location_enable)
            findViewById<ConstraintLayout>(R.id.clOrderStatusStepper).visibility = View.VISIBLE


            findViewById<LinearLayout>(R.id.ll_buttons_deliver_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_address_container_black).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_drop_location_container).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_customer_container).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_order_started_txt).text = context.resources.getString(R.string.order_started)

        } else if (status == "8") {
            // Status "8" shows the delivered text and hides the button groups, while "9" below
            // shows the reject text and the delivery-fail icon.
            findViewById<TextView>(R.id.tv_paid_status).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_started_txt).text = context.resources.getString(R.string.delivered)
            findViewById<ConstraintLayout>(R.id.cl_buttons).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_building_container).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clCustomer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_buttons_cancel_accept_container).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clDeliveryTimeDistancePoints).visibility = View.GONE
            findViewById<ImageView>(R.id.ivOrderPicked).setImageResource(R.drawable.ic_order_picked_enable)
            findViewById<ImageView>(R.id.ivReachLocation).setImageResource(R.drawable.ic_reach_location_enable)
            findViewById<ImageView>(R.id.ivOrderDelivery).setImageResource(R.drawable.ic_order_delivered_enable)
        } else if (status == "9") {

            findViewById<TextView>(R.id.tv_order_started_txt).text = context.resources.getString(R.string.reject)
            findViewById<ConstraintLayout>(R.id.cl_buttons).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clCustomer).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_detailsbuttons).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_buttons_cancel_accept_container).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.clDeliveryTimeDistancePoints).visibility = View.GONE
            findViewById<ImageView>(R.id.ivOrderPicked).setImageResource(R.drawable.ic_order_picked_enable)
            findViewById<ImageView>(R.id.ivReachLocation).setImageResource(R.drawable.ic_reach_location_enable)
            findViewById<ImageView>(R.id.ivOrderDelivery).setImageResource(R.drawable.ic_delivery_fail)
        }
    }

    /**
     * Delegates to hideProgress, so it has the same null and exception handling.
     */
    open fun hideLoadingViewTrack() {
        hideProgress()
    }

    /**
     * Fills the track screen from the response and saves its store id and pay type to the
     * repository for later use.
     */
    open fun setTextNewOrder(trackorderresponse: OrderTrackResponse) {
        // Only an empty landmark hides the note container; a non-empty one sets the text but does
        // not make the container visible again if an earlier call or status "4" hid it.
        if (trackorderresponse.landmark != "") {
            findViewById<TextView>(R.id.tvNote).text = trackorderresponse.landmark
        } else {
            findViewById<RelativeLayout>(R.id.rl_note_container).visibility = View.GONE

        }

        findViewById<TextView>(R.id.tvStoreNameTrack).text = trackorderresponse.store_name
        findViewById<TextView>(R.id.tvCustomerNameTrack).text = trackorderresponse.customer_name
        findViewById<TextView>(R.id.tvTodayOrder).text = trackorderresponse.estimated_delivery_time
        findViewById<TextView>(R.id.tvMissedOrder).text = trackorderresponse.estimated_delivery_distance
        findViewById<TextView>(R.id.tvOrderPrice).text = trackorderresponse.grandtotal
        findViewById<TextView>(R.id.tvAddress_black).text = trackorderresponse.address
        findViewById<TextView>(R.id.tv_paid_status).text = trackorderresponse.payment_status
        findViewById<TextView>(R.id.tvAddress_red).text = trackorderresponse.address
        appRepository.setStoreId(trackorderresponse.store_id)
        appRepository.setPayType(trackorderresponse.paytype)
        // The test is a string comparison, so only exactly "0" hides the points views: "0.0" or "
        // 0" leave them as they were, and a non-zero value never shows them again.
        if (trackorderresponse.rider_points == "0") {
            findViewById<TextView>(R.id.tvTotalPoints).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.iv_star).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_earned_points_txt).visibility = View.INVISIBLE
        }
    }

    open fun changeActivityWithFinishExtras(clz: Class<*>?, bundle: Bundle) {
        val i = Intent(this, clz)
        i.putExtras(bundle)
        startActivity(i)
        finish()
    }

    /**
     * The result comes back through onActivityResult with the given requestCode, which this class
     * does not override.
     */
    open fun changeActivityForResult(clz: Class<*>?, requestCode: Int) {
        val intent = Intent(this, clz)
        startActivityForResult(intent, requestCode)
    }

    open fun changeActivityForResultExtras(clz: Class<*>?, requestCode: Int, bundle: Bundle) {
        val intent = Intent(this, clz)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the current task, so the target becomes its only
     * activity and this one is removed without an explicit finish.
     */
    open fun changeActivityClearBackStack(clz: Class<*>?) {
        val intent = Intent(this, clz)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    open fun changeActivityClearBackStackExtras(clz: Class<*>?, bundle: Bundle) {
        val intent = Intent(this, clz)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Despite the name, this shows a non-cancelable dialog, not a toast: Back and outside touches
     * do not close it, only the button does. The transparent window background leaves only the
     * layout's own shape visible.
     */
    open fun showSuccessToast(bodyTxt: String?) {
        val success_dialog = Dialog(context, R.style.DefaultDialog)
        success_dialog.setContentView(R.layout.layout_success_dialog)
        success_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        success_dialog.setCancelable(false)
        val tvMessage = success_dialog.findViewById<TextView>(R.id.tvMessageSuccessDialog)
        tvMessage.text = bodyTxt
        val btnOkay = success_dialog.findViewById<Button>(R.id.btnSuccessDialog)
        btnOkay.setOnClickListener { success_dialog.dismiss() }
        success_dialog.show()
    }

    open fun showErrorToast(bodyTxt: String?) {
        val error_dialog = Dialog(context, R.style.DefaultDialog)
        error_dialog.setContentView(R.layout.layout_error_dialog)
        error_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        error_dialog.setCancelable(false)
        val tvMessage = error_dialog.findViewById<TextView>(R.id.tvMessageErrorDialog)
        tvMessage.text = bodyTxt
        val btnOkay = error_dialog.findViewById<Button>(R.id.btnErrorDialog)
        btnOkay.setOnClickListener { error_dialog.dismiss() }
        error_dialog.show()
    }

    /**
     * The number is shown as its decimal digits, so passing 404 displays "404"; it is not looked
     * up as a string resource.
     */
    open fun showErrorToast(bodyTxt: Int) {
        val error_dialog = Dialog(context, R.style.DefaultDialog)
        error_dialog.setContentView(R.layout.layout_error_dialog)
        error_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        error_dialog.setCancelable(false)
        val tvMessage = error_dialog.findViewById<TextView>(R.id.tvMessageErrorDialog)
        tvMessage.text = bodyTxt.toString()
        val btnOkay = error_dialog.findViewById<Button>(R.id.btnErrorDialog)
        btnOkay.setOnClickListener { error_dialog.dismiss() }
        error_dialog.show()
    }

    /**
     * Built with AlertDialog.Builder, so unlike the other dialogs here it stays cancelable; OK
     * shows a short toast with whatever was typed.
     */
    open fun dialogCancel(view: View) {
        val alertDialog = AlertDialog.Builder(this)
        val inflater = layoutInflater

        alertDialog.setTitle("With EditText")
        val dialogView = inflater.inflate(R.layout.layout_cancel_dialog, null)
        val editText = dialogView.findViewById<EditText>(R.id.editText)
        alertDialog.setView(dialogView)
        alertDialog.setPositiveButton("OK",
            DialogInterface.OnClickListener { dialog, id ->
                Toast.makeText(applicationContext, "EditText is " + editText.text.toString(), Toast.LENGTH_SHORT).show()
            })
        alertDialog.show()
    }

    /**
     * The cast below requires this activity to be a TrackActivity; from any other subclass it
     * throws ClassCastException. The title set here becomes the activity title, which
     * showDialogCancel later reads back. Statuses "1" and "2" leave the stored order status
     * unchanged; every other status, including "9" through the else branch, is saved to the
     * repository before any request is made.
     */
    open fun showDialogConfirm(status: String, button: View) {
        // The activity title is set here and read back by the cancel dialog.
        if (status == "1") {
            title = context.resources.getString(R.string.started)
        } else if (status == "2") {
            title = context.resources.getString(R.string.btn_cancel)
        } else if (status == "10") {
            title = context.resources.getString(R.string.btn_reached_store)
            appRepository.setOrderStatus(status)
        } else if (status == "6") {
            title = context.resources.getString(R.string.arrived)
            appRepository.setOrderStatus(status)
        } else if (status == "7") {
            title = context.resources.getString(R.string.delivered) + "?"
            appRepository.setOrderStatus(status)
        } else if (status == "8") {
            title = context.resources.getString(R.string.delivered)
            appRepository.setOrderStatus(status)
        } else {
            title = context.resources.getString(R.string.cancel) + "?"
            appRepository.setOrderStatus(status)
        }
        // Hiding the pressed button before any request keeps it from being tapped again while the
        // request is in flight; status "2" only reaches this point and sends nothing.
        button.visibility = View.GONE
        // The cast runs after the title and stored status have already changed, so from a subclass
        // other than TrackActivity those changes remain when the exception is thrown.
        presenter = OrderTrackPresenter(context, this as TrackActivity, appRepository)
        if (status == "1") {
            acceptrejectorderpresenter = AcceptRejectPresenter(context, this, appRepository)
            // Status "1" sends the accept with an empty reason; only the cancel path in
            // showDialogCancel sends a typed reason.
            acceptrejectorderpresenter.requestAcceptRejectOrder("1", "")

        } else if (status == "10") {
            // Statuses "10", "6", "7" and "8" make the same argument-less call; what differs
            // between them is only the status saved to the repository above, which the presenter
            // was handed.
            presenter.updateOrderDetails()
        } else if (status == "6" || status == "7") {
            presenter.updateOrderDetails()
        } else if (status == "8") {
            presenter.updateOrderDetails()
        } else if (status == "9") {
            confirmReport()
        }
    }

    /**
     * Statuses other than "2" and "9" leave the activity title as it was, so the dialog shows
     * whatever showDialogConfirm or showCallDialog last set.
     */
    open fun showDialogCancel(status: String, button: View) {
        if (status == "2") {
            title = context.resources.getString(R.string.btn_cancel)
        } else if (status == "9") {
            title = context.resources.getString(R.string.reject)
        }
        // Non-cancelable, so the dialog closes only through its own OK or cancel buttons; the
        // passed button is not hidden here, unlike in showDialogConfirm.
        val dialog = Dialog(context, R.style.DefaultDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_layout_cancel)
        val tvDialogTitle = dialog.findViewById<TextView>(R.id.tvDialogTitlecancel)
        tvDialogTitle.text = title
        val btnOK = dialog.findViewById<TextView>(R.id.okBtn_cancel)
        val btnCancel = dialog.findViewById<TextView>(R.id.CancelBtn_cancel)
        val reason = dialog.findViewById<EditText>(R.id.etReason)

        btnOK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an exactly empty reason is refused; a reason of two spaces passes and is
                // sent as typed.
                if (reason.text.toString() == "") {
                    Toast.makeText(applicationContext, context.resources.getString(R.string.enter_reason_reject), Toast.LENGTH_SHORT).show()
                } else {
                    dialog.dismiss()
                    if (status == "2") {
                        // The cast runs inside the click handler, so from a subclass other than
                        // TrackActivity the exception appears on OK, not when the dialog opens.
                        acceptrejectorderpresenter =
                            this@RiderBaseActivity.let { activity ->
                                AcceptRejectPresenter(context, activity as TrackActivity, appRepository)
                            }
                        acceptrejectorderpresenter.requestAcceptRejectOrder("2", reason.text.toString())
                    } else if (status == "9") {
                        // For status "9" the OK button only switches the screen to the failure
                        // panel; no request is made from this dialog.
                        confirmReport()
                    }
                }
            }
        })
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }


    /**
     * This, confirmReport and ordeReport all hide the order panels and show cvThankyouFail; they
     * differ in which inner container is visible: thank-you here, delivery-fail in confirmReport,
     * and report in ordeReport.
     */
    open fun finConfirmDialog(msg: String) {
        findViewById<ConstraintLayout>(R.id.clOrderStarted).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llArrowHideShow).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clCustomer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_buttons).visibility = View.GONE
        findViewById<ImageView>(R.id.ivArrowDown).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_detailsbuttons).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_buttons_deliver_container).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDeliveryTimeDistancePoints).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cvThankyouFail).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_thank_you_container).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_delivery_fail_container).visibility = View.GONE
        findViewById<ImageView>(R.id.ivOrderDelivery).setImageResource(R.drawable.ic_order_delivered_enable)

    }

    /**
     * Unlike finConfirmDialog, this leaves cl_detailsbuttons as it was and sets the fail icon
     * instead of the delivered one.
     */
    open fun confirmReport() {
        findViewById<ImageView>(R.id.ivOrderDelivery).setImageResource(R.drawable.ic_delivery_fail)
        findViewById<ConstraintLayout>(R.id.clOrderStarted).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llArrowHideShow).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clCustomer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_buttons).visibility = View.GONE
        findViewById<ImageView>(R.id.ivArrowDown).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_buttons_deliver_container).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDeliveryTimeDistancePoints).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cvThankyouFail).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_thank_you_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_delivery_fail_container).visibility = View.VISIBLE

    }

    /**
     * Both the thank-you and delivery-fail containers are hidden here, so the report container is
     * the only visible content of the card.
     */
    open fun ordeReport() {
        findViewById<ImageView>(R.id.ivOrderDelivery).setImageResource(R.drawable.ic_delivery_fail)
        findViewById<ConstraintLayout>(R.id.clOrderStarted).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llArrowHideShow).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clCustomer).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_buttons).visibility = View.GONE
        findViewById<ImageView>(R.id.ivArrowDown).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_buttons_deliver_container).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clDeliveryTimeDistancePoints).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cvThankyouFail).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_thank_you_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_delivery_fail_container).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_report_container).visibility = View.VISIBLE

    }

    /**
     * Sets the activity title as a side effect, which showDialogCancel later displays for statuses
     * other than "2" and "9". No call is placed here; both buttons only dismiss the dialog.
     */
    open fun showCallDialog(phonenumber: String) {
        title = context.resources.getString(R.string.call)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_layout)
        val tvDialogTitle = dialog.findViewById<TextView>(R.id.tvDialogTitle)
        val dialogMessage = dialog.findViewById<TextView>(R.id.tvCustomDialogMessage)
        tvDialogTitle.text = "Calling customer"
        dialogMessage.text = phonenumber
        val btnOK = dialog.findViewById<TextView>(R.id.okBtn)
        val btnCancel = dialog.findViewById<TextView>(R.id.CancelBtn)

        btnOK.setOnClickListener { dialog.dismiss() }
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * The local title shadows the activity property, so unlike the other dialogs this one leaves
     * the activity title unchanged. The message shows the order id stored in the repository.
     */
    open fun cardUpdateStatus() {
        val title = context.resources.getString(R.string.changetocod)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.change_card_to_cod)
        val tvDialogTitle = dialog.findViewById<TextView>(R.id.tvDialogTitleCard)
        val dialogMessage = dialog.findViewById<TextView>(R.id.tvCustomDialogMessageCard)
        tvDialogTitle.text = title
        dialogMessage.text = appRepository.getOrderId()
        val btnOK = dialog.findViewById<TextView>(R.id.okBtnCard)
        dialog.show()
        // The listener is attached after show, which still works because clicks are handled later
        // on the main thread. The dialog is non-cancelable, and this is the only button wired
        // here.
        btnOK.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                presenter =
                    this@RiderBaseActivity.let { activity ->
                        OrderTrackPresenter(context, activity as TrackActivity, appRepository)
                    }
                presenter.requestUpdatePayment()
            }
        })
    }


    /**
     * Builds a fresh presenter and asks it to update order details, relying on whatever order
     * status was last saved to the repository.
     */
    open fun orderReportFin() {
        presenter =
            this.let { activity ->
                OrderTrackPresenter(context, activity as TrackActivity, appRepository)
            }
        presenter.updateOrderDetails()
    }

    /**
     * Without CALL_PHONE permission this only requests it, with code 102, and returns; the number
     * is not kept, so the caller must call again once permission is granted.
     */
    open fun callToRestaurant(phone: String) {
        val permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                arrayOf(Manifest.permission.CALL_PHONE),
                MY_PERMISSIONS_REQUEST_CALL_PHONE)
        } else {

            // With permission already granted the number goes to the presenter, which also needs
            // this activity to be a TrackActivity.
            presenter =
                this.let { activity ->
                    OrderTrackPresenter(context, activity as TrackActivity, appRepository)
                }
            presenter.callPhone(phone)
        }
    }

    /**
     * This and setRVLayoutAccept are mirror images: the selected tab gets the yellow background
     * and black text, the other gets white and the unselected colour.
     */
    open fun setRVLayoutHistory() {
        findViewById<TextView>(R.id.tv_order_history).background = ContextCompat.getDrawable(context, R.drawable.round_right_yellow_button)
        findViewById<TextView>(R.id.tv_order_new).background = ContextCompat.getDrawable(context, R.drawable.round_left_white_button)
        findViewById<TextView>(R.id.tv_order_history).setTextColor(this.resources.getColor(R.color.colorBlack))
        findViewById<TextView>(R.id.tv_order_new).setTextColor(this.resources.getColor(R.color.colorTextButtonUnselected))

    }

    open fun setRVLayoutAccept() {
        findViewById<TextView>(R.id.tv_order_new).background = ContextCompat.getDrawable(context, R.drawable.round_left_yellow_button)
        findViewById<TextView>(R.id.tv_order_history).background = ContextCompat.getDrawable(context, R.drawable.round_right_white_button)
        findViewById<TextView>(R.id.tv_order_history).setTextColor(this.resources.getColor(R.color.colorTextButtonUnselected))
        findViewById<TextView>(R.id.tv_order_new).setTextColor(this.resources.getColor(R.color.colorBlack))

    }

    /**
     * Changes only the toggle's look; the locale and stored language are not touched here.
     */
    open fun setLangLayoutEN() {
        findViewById<TextView>(R.id.tv_eng).background = ContextCompat.getDrawable(context, R.drawable.round_lang_right_red)
        findViewById<TextView>(R.id.tv_eng).setTextColor(this.resources.getColor(R.color.colorWhite))
        findViewById<TextView>(R.id.tv_thai).background = ContextCompat.getDrawable(context, R.drawable.round_lang_left_trans)
        findViewById<TextView>(R.id.tv_thai).setTextColor(this.resources.getColor(R.color.colorBlack))


    }

    open fun setLangLayoutTH() {
        findViewById<TextView>(R.id.tv_thai).background = ContextCompat.getDrawable(context, R.drawable.round_lang_left_red)
        findViewById<TextView>(R.id.tv_thai).setTextColor(this.resources.getColor(R.color.colorWhite))
        findViewById<TextView>(R.id.tv_eng).background = ContextCompat.getDrawable(context, R.drawable.round_lang_right_trans)
        findViewById<TextView>(R.id.tv_eng).setTextColor(this.resources.getColor(R.color.colorBlack))


    }

    /**
     * A color resource passed to ContextCompat.getDrawable yields a plain ColorDrawable, which is
     * how the two unselected buttons become transparent.
     */
    open fun setBGButtonDaily() {
        findViewById<TextView>(R.id.tv_daily_button).background = ContextCompat.getDrawable(context, R.drawable.round_back_ground_yellow)
        findViewById<TextView>(R.id.tv_weekly_button).background = ContextCompat.getDrawable(context, R.color.transparent)
        findViewById<TextView>(R.id.tv_monthly_button).background = ContextCompat.getDrawable(context, R.color.transparent)
    }

    open fun setBGButtonWeekly() {
        findViewById<TextView>(R.id.tv_daily_button).background = ContextCompat.getDrawable(context, R.color.transparent)
        findViewById<TextView>(R.id.tv_weekly_button).background = ContextCompat.getDrawable(context, R.drawable.round_back_ground_yellow)
        findViewById<TextView>(R.id.tv_monthly_button).background = ContextCompat.getDrawable(context, R.color.transparent)
    }

    open fun setBGButtonMonthly() {
        findViewById<TextView>(R.id.tv_daily_button).background = ContextCompat.getDrawable(context, R.color.transparent)
        findViewById<TextView>(R.id.tv_weekly_button).background = ContextCompat.getDrawable(context, R.color.transparent)
        findViewById<TextView>(R.id.tv_monthly_button).background = ContextCompat.getDrawable(context, R.drawable.round_back_ground_yellow)
    }

    /**
     * Each of the six metrics copies its title, value and goal strings into three matching views
     * unchanged, with no formatting.
     */
    open fun changeDataStatisticsFormat(statisticsResponse: StatisticsDetailsResponse) {
        findViewById<TextView>(R.id.tv_order_stats_title).text = statisticsResponse.statistic.orders.title
        findViewById<TextView>(R.id.tv_order_stats_count).text = statisticsResponse.statistic.orders.value
        findViewById<TextView>(R.id.tv_order_stats_goal).text = statisticsResponse.statistic.orders.goal
        findViewById<TextView>(R.id.tv_accept_orders_title).text = statisticsResponse.statistic.accepted_order.title
        findViewById<TextView>(R.id.tv_accept_orders_count).text = statisticsResponse.statistic.accepted_order.value
        findViewById<TextView>(R.id.tv_accept_orders_goal).text = statisticsResponse.statistic.accepted_order.goal
        findViewById<TextView>(R.id.tv_reach_rest_title).text = statisticsResponse.statistic.reach_store.title
        findViewById<TextView>(R.id.tv_reach_rest_count).text = statisticsResponse.statistic.reach_store.value
        findViewById<TextView>(R.id.tv_reach_rest_goal).text = statisticsResponse.statistic.reach_store.goal
        findViewById<TextView>(R.id.tv_distance_title).text = statisticsResponse.statistic.distance.title
        findViewById<TextView>(R.id.tv_distance_count).text = statisticsResponse.statistic.distance.value
        findViewById<TextView>(R.id.tv_distance_goal).text = statisticsResponse.statistic.distance.goal
        findViewById<TextView>(R.id.tv_deliver_title).text = statisticsResponse.statistic.delivery_time.title
        findViewById<TextView>(R.id.tv_deliver_count).text = statisticsResponse.statistic.delivery_time.value
        findViewById<TextView>(R.id.tv_deliver_goal).text = statisticsResponse.statistic.delivery_time.goal
        findViewById<TextView>(R.id.tv_speed_title).text = statisticsResponse.statistic.speed.title
        findViewById<TextView>(R.id.tv_speed_count).text = statisticsResponse.statistic.speed.value
        findViewById<TextView>(R.id.tv_speed_goal).text = statisticsResponse.statistic.speed.goal
    }

    /**
     * The keys "1", "7", "30" and "0" highlight today, 7 days, 30 days and start respectively; any
     * other string changes no background.
     */
    open fun changeBtnBackgroundStatistics(status: String) {
        if (status == "1") {
            findViewById<TextView>(R.id.tv_stats_today).background = ContextCompat.getDrawable(context, R.drawable.round_back_ground_yellow)
            findViewById<TextView>(R.id.tv_stats_7days).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_30days).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_start).background = ContextCompat.getDrawable(context, R.color.colorWhite)
        } else if (status == "7") {
            findViewById<TextView>(R.id.tv_stats_today).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_7days).background = ContextCompat.getDrawable(context, R.drawable.round_back_ground_yellow)
            findViewById<TextView>(R.id.tv_stats_30days).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_start).background = ContextCompat.getDrawable(context, R.color.colorWhite)
        } else if (status == "30") {
            findViewById<TextView>(R.id.tv_stats_today).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_7days).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_30days).background = ContextCompat.getDrawable(context, R.drawable.round_back_ground_yellow)
            findViewById<TextView>(R.id.tv_stats_start).background = ContextCompat.getDrawable(context, R.color.colorWhite)
        } else if (status == "0") {
            findViewById<TextView>(R.id.tv_stats_today).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_7days).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_30days).background = ContextCompat.getDrawable(context, R.color.colorWhite)
            findViewById<TextView>(R.id.tv_stats_start).background = ContextCompat.getDrawable(context, R.drawable.round_back_ground_yellow)
        }
    }

    /**
     * This returns null until the broker connection has reported success at least once, and again
     * once the activity is destroyed.
     */
    open fun getMQTTClient(): MqttAndroidClient? {
        Log.i("MqttAndroidClient", mqttAndroidClientBase.toString())
        return mqttAndroidClientBase
    }

    /**
     * Holds a value as soon as onCreate has run, even before the connection succeeds, and keeps it
     * after onDestroy.
     */
    open fun getMQTTServerClient(): MQTTServerClient? {
        Log.i("MqttServerClientA", mqttServerClient.toString())
        return mqttServerClient
    }

    /**
     * Each call creates a new client and stores it, replacing the earlier reference, so a second
     * call leaves two clients created through this activity.
     */
    fun startMQTT() {

        Log.i("MqttServerClientB", mqttServerClient.toString())

        mqttServerClient = MQTTServerClient()
        // The callback is registered before connecting so that onSuccess or onFailure from this
        // connect attempt reach this activity.
        mqttServerClient!!.mqttCallBack(this)
        mqttServerClient!!.clientConnect(this)
    }

    // Does nothing, and no subclass overrides it.
    open fun publish(lat: String, lng: String) {
    }

    /**
     * The LocationManager and the dialog come from the passed context, while the settings screen
     * is started from this activity.
     */
    open fun checkLocation(context: Context) {
        var gps_enabled = false
        var network_enabled = false

        val lm = context
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // An exception from either provider check is ignored and counts as that provider being
        // disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ignored: Exception) {
        }

        try {
            network_enabled = lm
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ignored: Exception) {
        }

        // The dialog appears only when both GPS and network location are off, and each such call
        // opens another one.
        if (!gps_enabled && !network_enabled) {

            val error_dialog = Dialog(context, R.style.DefaultDialog)
            error_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            error_dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            error_dialog.setCancelable(false)
            error_dialog.setContentView(R.layout.open_location_alert)


            val openSettings = error_dialog.findViewById<TextView>(R.id.open_settings)

            // Opening settings does not dismiss the dialog, and nothing here checks again on
            // return, so the dialog stays until the activity goes away.
            error_dialog.show()

            openSettings.setOnClickListener(object : View.OnClickListener {
                override fun onClick(paramView: View) {

                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            })
        }
    }

    /**
     * Stores the connected client so that getMQTTClient can hand it out; reconneted does the same
     * after a reconnection.
     */
    override fun onSuccess(mqttAndroidClient: MqttAndroidClient) {
        mqttAndroidClientBase = mqttAndroidClient
    }

    /**
     * The old timer is cancelled before the new one is stored, so at most one Timer thread created
     * here is alive at a time.
     */
    override fun onFailure(message: String?) {
        stopTimer()
        timer = Timer()
    }

    /**
     * Only the home screen refreshes its new orders; on any other screen a new-order message does
     * nothing. The payload must equal the prefix plus the current user id exactly. For user id 42,
     * only "new-order-42" or "reminder-42" act, and "new-order-420" falls through to the log.
     */
    override fun onMessageReceived(topic: String?, mqttMessage: MqttMessage?) {
        Log.i("MQTT Callback", mqttMessage.toString())

        // With a null message, Kotlin's toString gives "null", which matches neither prefix and
        // falls through to the log.
        if (mqttMessage.toString() == "new-order-" + appRepository.userId) {
            Log.i("MQTT Callback", "New Order: " + mqttMessage)
            if (this is HomeActivity) {
                // A new presenter is created for every matching message and replaces the previous
                // one in the field.
                homePresenter = HomePresenter(context, this, appRepository)
                homePresenter.refreshOrderNew()
            }

        } else if (mqttMessage.toString() == "reminder-" + appRepository.userId) {
            Log.i("MQTT Callback", "Reminder")
            // A new player is created for every reminder and released once it has played.
            val mediaPlayer = MediaPlayer.create(this, R.raw.hn_alert)
            mediaPlayer.setOnCompletionListener { it.release() }
            mediaPlayer.start()

        } else {
            Log.i("MQTT Callback", "Id is not the same")
        }

    }

    /**
     * Handles a lost connection the same way as a failed connect: cancel the current timer and
     * store a fresh one.
     */
    override fun connectionLost(error: String?) {
        stopTimer()
        timer = Timer()
    }

    override fun reconneted(mqttAndroidClient: MqttAndroidClient?) {
        mqttAndroidClientBase = mqttAndroidClient
    }

    /**
     * A cancelled Timer can never schedule again, so the field must be replaced, as onFailure and
     * connectionLost do, before anything is scheduled on it. With no timer yet this does nothing.
     */
    open fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }
    }
}
