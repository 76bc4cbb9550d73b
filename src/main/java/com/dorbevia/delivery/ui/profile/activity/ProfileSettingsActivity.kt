/*
 * Shows and edits a delivery rider's profile: onCreate asks a SettingsPresenter for the profile
 * and the working hours, and the presenter calls back into the View methods here to fill the form,
 * the hours list and the loading state. The vehicle spinner is backed by a string array that
 * Update later indexes by the selected position. Tapping the avatar creates a FilePickUtils
 * picker, opens a bottom sheet to choose camera or gallery, and the chosen file path comes back
 * through onFileChoose. Permission results go to the picker's callback manager, which exists only
 * after the avatar has been tapped.
 */
package com.dorbevia.delivery.ui.profile.activity

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.customview.BottomDialog
import com.dorbevia.delivery.customview.PicassoCircleTransformation
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.model.workinghours.getworkinghour.GetWorkingHourResponse
import com.dorbevia.delivery.ui.profile.adapter.WorkingHoursAdapter
import com.dorbevia.delivery.ui.profile.mvp.SettingsContractor
import com.dorbevia.delivery.ui.profile.mvp.SettingsPresenter
import com.dorbevia.delivery.util.CommonStrings
import com.dorbevia.delivery.util.PreferenceUtils
import com.dorbevia.delivery.util.ViewUtils
import com.imagepicker.FilePickUtils
import com.imagepicker.LifeCycleCallBackManager
import com.squareup.picasso.Picasso

import java.io.File
import java.net.URL

class ProfileSettingsActivity : RiderBaseActivity(), SettingsContractor.View {

    private var TAG : String = "Settings:"
    /**
     * Created in onCreate before any request, so every View callback and onDestroy can rely on it
     * being initialised.
     */
    private lateinit var presenter: SettingsPresenter
    private var profilepresenter : SettingsPresenter ? = null
    var constraintLayout: ConstraintLayout ? = null
    private var bottomDialog: BottomDialog ? = null
    private var filePickUtils: FilePickUtils? = null
    private var lifeCycleCallBackManager: LifeCycleCallBackManager? = null
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    var vehicleArrayAdapter : ArrayAdapter<String> ?= null
    private var vehicleTypeArray : Array<String>? = null
    /**
     * Holds the default only until Update overwrites it with the spinner's current entry.
     */
    var selectedVehicleType : String = CommonStrings.CHOOSE_VEHICLE_TYPE


    override fun setLayout(): Int {
        return  R.layout.activity_profile_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Root for snackbars; showSnackBar and the no-network message both use this view.
        constraintLayout = findViewById(R.id.inner_container)
        presenter = SettingsPresenter(context, this, appRepository)
        presenter.requestProfile()
        presenter.requestWorkHours()
        // Fills vehicleTypeArray and the spinner adapter; the Update listener set up next reads
        // that array with !!, so this must run first.
        setVehicleTypeSpinner()
        initfunction()
    }

    override fun onDestroy() {
        // Closed before the superclass teardown, while the activity is still intact.
        presenter.close()
        super.onDestroy()
    }

    fun changeState(v: View){
        val motionLayout = findViewById<MotionLayout>(R.id.ml_work_hrs)
        if(motionLayout!=null) {
            // Progress above the midpoint collapses back to the start state; anything up to 0.5
            // expands, so an idle layout at 0 goes to the end.
            if(motionLayout.progress >0.5f)
                motionLayout.transitionToStart()
            else
                motionLayout.transitionToEnd()
        }
    }

    fun initfunction(){

        val rider_status = findViewById<SwitchCompat>(R.id.switch_rider_status)
        rider_status.setOnCheckedChangeListener ( object  : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(
                buttonView: CompoundButton?,
                isChecked: Boolean
            ) {
                if (isChecked.toString() == "true") {
                    rider_status.setChecked(true)
                } else if (isChecked.toString() == "false") {
                    rider_status.setChecked(false)
                }
            }

        })

        // Each tap builds a fresh picker and callback manager, replacing any earlier ones, before
        // the chooser sheet opens.
        findViewById<ImageView>(R.id.iv_user_image).setOnClickListener(object  : View.OnClickListener{
            override fun onClick(view: View?) {

                this@ProfileSettingsActivity.filePickUtils = FilePickUtils(this@ProfileSettingsActivity, this@ProfileSettingsActivity.onFileChoose)
                lifeCycleCallBackManager = filePickUtils!!.getCallBackManager()
                showUploadPhoto()
            }
        })

        findViewById<EditText>(R.id.et_license_settings).setOnClickListener(object  :  View.OnClickListener{
            override fun onClick(view: View?) {
                Toast.makeText(this@ProfileSettingsActivity,"license settings",Toast.LENGTH_LONG).show()
            }
        })

        findViewById<EditText>(R.id.et_address_settings).setOnClickListener(object  :  View.OnClickListener{
            override fun onClick(view: View?) {
                Toast.makeText(this@ProfileSettingsActivity,"address settings",Toast.LENGTH_LONG).show()
            }
        })

        val et_update = findViewById<TextView>(R.id.update)
        et_update.setOnClickListener(object  : View.OnClickListener{
            override fun onClick(view: View?) {
                if (isNetworkConnected())
                {
                    // The adapter is built from this same array, so the spinner position is a
                    // valid index into it.
                    selectedVehicleType = vehicleTypeArray!!.get(findViewById<Spinner>(R.id.et_vehicle_settings).selectedItemPosition)
                    // Email is trimmed while the other edit fields go through unchanged; address
                    // and licence send the text shown, which is the file name set by the profile
                    // response.
                    presenter.updateProfile(
                        ViewUtils.getEditTextValue(findViewById<EditText>(R.id.et_fn_settings)),
                        ViewUtils.getEditTextValue(findViewById<EditText>(R.id.et_ln_settings)),
                        findViewById<SwitchCompat>(R.id.switch_rider_status).isChecked,
                        selectedVehicleType,
                        ViewUtils.getEditTextValue(findViewById<EditText>(R.id.et_order_limit_settings)),
                        ViewUtils.getEditTextValue(findViewById<EditText>(R.id.et_mobile_settings)),
                        ViewUtils.getEditTextValue(findViewById<EditText>(R.id.et_email_settings)).trim(),
                        findViewById<EditText>(R.id.et_address_settings).text.toString(),
                        findViewById<EditText>(R.id.et_license_settings).text.toString()
                    )
                }
                else{
                    ViewUtils.showSnackBar(constraintLayout,getResources().getString(R.string.no_internet_connection))
                }
            }
        })
    }


    override fun onSuccessProfileResponse(deliveryProfile : ProfileDetailResponse){
        val deliveryVehicle = deliveryProfile.deliveryVehicle
        println(deliveryVehicle)

        findViewById<EditText>(R.id.et_fn_settings).setText(deliveryProfile.deliveryFname)
        findViewById<EditText>(R.id.et_ln_settings).setText(deliveryProfile.deliveryLname)
        findViewById<EditText>(R.id.et_email_settings).setText(deliveryProfile.deliveryEmail)
        findViewById<EditText>(R.id.et_mobile_settings).setText(deliveryProfile.deliveryPhone)
        findViewById<TextView>(R.id.tv_settings_rider_name).setText(deliveryProfile.deliveryFname)
        findViewById<EditText>(R.id.et_password_settings).setText(deliveryProfile.deliveryPassword)
        // Only the exact value "Truck" selects position 2; any other vehicle, including null,
        // selects position 1.
        findViewById<Spinner>(R.id.et_vehicle_settings).setSelection(if(deliveryProfile.deliveryVehicle == "Truck") 2 else 1)
        findViewById<EditText>(R.id.tv_charge_settings).setText(deliveryProfile.deliveryKmOrminCharge)
        // Both document paths must be non-null here; the fields show only the last path segment.
        findViewById<EditText>(R.id.et_license_settings).setText(returnFileName(deliveryProfile.delivery_licence!!))
        findViewById<EditText>(R.id.et_address_settings).setText(returnFileName(deliveryProfile.delivery_address_proof!!))

        // Only "Busy" turns the switch off; "Available", null and any other status all leave it
        // on.
        if(deliveryProfile.deliveryStatus.toString() == "Available"){
            findViewById<SwitchCompat>(R.id.switch_rider_status).setChecked(true)
        } else if(deliveryProfile.deliveryStatus.toString() == "Busy"){
            findViewById<SwitchCompat>(R.id.switch_rider_status).setChecked(false)
        } else{
            findViewById<SwitchCompat>(R.id.switch_rider_status).setChecked(true)
        }

        // Stores the server image URL; a newly picked photo later replaces it with a local file
        // path under the same key.
        PreferenceUtils.writeString(context,"user_image",deliveryProfile.deliveryProfile)
        // The documents on file: Update sends one again only when its field no longer names it.
        PreferenceUtils.writeString(context,"driving_license",returnFileName(deliveryProfile.delivery_licence))
        PreferenceUtils.writeString(context,"address_proof",returnFileName(deliveryProfile.delivery_address_proof))
        appRepository.setUploadDocumentStatus("Updated")
        // Scaled to fit inside 600 by 200 and then cropped to a circle; the default icon shows
        // while loading and on failure.
        Picasso.get().load(deliveryProfile.deliveryProfile).resize(600, 200).centerInside().placeholder(R.drawable.ic_user_default)
            .error(R.drawable.ic_user_default).transform(PicassoCircleTransformation()).into(findViewById<ImageView>(R.id.iv_user_image))

    }

    override fun onFailedProfileResponse(msg : String){
        showErrorToast(msg)
    }

    /**
     * Each response builds a new layout manager and adapter, so a repeated call replaces the whole
     * list rather than merging.
     */
    override fun onSuccesWorkingHourResponse(deliveryWorkHour : GetWorkingHourResponse){
        viewManager = LinearLayoutManager(this)
        viewAdapter = WorkingHoursAdapter(this, deliveryWorkHour.workingHours,this)
        findViewById<RecyclerView>(R.id.rv_working_hours).apply {
            setHasFixedSize(true)

            // use a linear layout manager
            layoutManager = viewManager

            adapter = viewAdapter
        }
    }

    /**
     * Each call makes a new dialog and stores it, so the camera and gallery listeners always
     * dismiss the newest sheet.
     */
    fun showUploadPhoto() {
        val view = layoutInflater.inflate(R.layout.bottom_sheet, null)
        val dialog = BottomDialog(this)
        this.bottomDialog = dialog
        dialog.setContentView(view)
        val cameraView = view.findViewById<TextView>(R.id.tvCamera)
        val galleryView = view.findViewById<TextView>(R.id.tvGallery)
        cameraView.setOnClickListener(this.onCameraListener)
        galleryView.setOnClickListener(this.onGalleryListener)
        this.bottomDialog!!.show()
    }

    /**
     * Runs after the camera or gallery returns a file; it saves the path and draws the local file
     * with the same placeholder and circle crop as the server image.
     */
    private val onFileChoose = object : FilePickUtils.OnFileChoose {
        override fun onFileChoose(filePath: String, requestCode: Int, size: Int) {
            val message =("fileUri" + filePath) 
            println(message)
            PreferenceUtils.writeString(this@ProfileSettingsActivity,"user_image",filePath)
            Picasso.get().load(Uri.fromFile(File(filePath))).placeholder(R.drawable.ic_user_default)
                .error(R.drawable.ic_user_default).transform(PicassoCircleTransformation()).into(findViewById<ImageView>(R.id.iv_user_image))
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result or a denied first permission stops here, so the picker hears about the
        // request only when the first permission is granted.
        if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            println("request permission")
            return
        }
        val lifeCycleCallBackManager = this.lifeCycleCallBackManager
        // Null until a picker has been created; then the safe call skips forwarding.
        lifeCycleCallBackManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    
    /**
     * Depends on showUploadPhoto or bindBottomSheet having set both bottomDialog and
     * filePickUtils, which happens only before this sheet is shown.
     */
    private val onCameraListener = View.OnClickListener {
        bottomDialog!!.dismiss()
        // Request code 115 marks the camera path; the gallery listener uses 111.
        filePickUtils!!.requestImageCamera(115, false, true)
    }
    
    private val onGalleryListener = View.OnClickListener {
        bottomDialog!!.dismiss()
        filePickUtils!!.requestImageGallery(111, false, true)
    }
    
    override fun showSnackBar(msg : Int){
        // Needs constraintLayout, which is assigned in onCreate.
        Snackbar.make(constraintLayout!!,msg,Snackbar.LENGTH_SHORT).show()
    }
    
    override fun onFailedWorkingHourResponse(msg : String){
        showErrorToast(msg)
    }
    /**
     * Status change results are only logged, with no change to the UI.
     */
    override fun onSuccessStatusChange(msg : String)
    {
        Log.i(TAG , msg)
    }
    override fun onFailedStatusChange(msg : String)
    {
        Log.i(TAG , msg)
    }

    override fun showLoadingView() {
        showProgress()
    }
    
    override fun hideLoadingView() {
        hideProgress()
    }

    /**
     * Does the same work as the avatar tap: builds a picker with onFileChoose, keeps its callback
     * manager for permission results, then shows the sheet.
     */
    fun userImageSelection() {
        filePickUtils = FilePickUtils(this@ProfileSettingsActivity, onFileChoose)
        lifeCycleCallBackManager = filePickUtils!!.callBackManager
        bindBottomSheet()
    }
    
    /**
     * Repeats the steps of showUploadPhoto, building a new sheet each time it is called.
     */
    fun bindBottomSheet() {
        val view = layoutInflater.inflate(R.layout.bottom_sheet, null)
        val dialog = BottomDialog(this)
        this.bottomDialog = dialog
        dialog.setContentView(view)
        view.findViewById<TextView>(R.id.tvCamera).setOnClickListener(this.onCameraListener)
        view.findViewById<TextView>(R.id.tvGallery).setOnClickListener(this.onGalleryListener)
        this.bottomDialog!!.show()
    }

    private fun setVehicleTypeSpinner() {
        vehicleTypeArray = resources.getStringArray(R.array.vehicle_type_array)
        vehicleArrayAdapter = ArrayAdapter(context, R.layout.simple_spinner_custom_text_view, vehicleTypeArray as Array<out String>)
        findViewById<Spinner>(R.id.et_vehicle_settings).setAdapter(vehicleArrayAdapter)
    }
       
    /**
     * Kotlin's split keeps trailing empty parts, so "docs/id/lic.pdf" gives "lic.pdf", "lic.pdf"
     * with no slash comes back whole, and "docs/" gives an empty string.
     */
    fun returnFileName(filePath: String): String {
        val parts = filePath.split("/".toRegex()).toTypedArray()
        return parts[parts.size - 1]
    }

    /**
     * When the status differs from the available string, the box is ticked and both time buttons
     * are hidden; a matching status changes nothing, so those views keep whatever state they
     * already had.
     */
    fun checkAvailableOrNot(availableStatus : String , fromTime : String? , toTime : String? , fromBtn  : Button,toBtn : Button, checkBox : CheckBox)
    {
        val message =("availableStatus:" + availableStatus)
        println(message)
        if(availableStatus != getString(R.string.available))
        {
            checkBox.setChecked(true)
            // INVISIBLE rather than GONE, so the row keeps its layout space.
            fromBtn.setVisibility(View.INVISIBLE)
            toBtn.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Holds the target ImageView and fills it on the main thread once the background decode
     * finishes.
     */
    private class DownloadImageTask(var bmImage: ImageView) :
        AsyncTask<String?, Void?, Bitmap?>() {
        override fun doInBackground(vararg urls: String?): Bitmap? {
            // Only the first argument is read; any extra URLs are ignored.
            val urlDisplay = urls[0]
            var bitmap: Bitmap? = null
            try {
                val stream = URL(urlDisplay).openStream()
                bitmap = BitmapFactory.decodeStream(stream)
            } catch (e: Exception) {
                Log.e("Error", e.message!!)
                e.printStackTrace()
            }
            return bitmap
        }

        override fun onPostExecute(result: Bitmap?) {
            // A null result clears the image instead of keeping the previous one.
            bmImage.setImageBitmap(result)
        }

    }



}
