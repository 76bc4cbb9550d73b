/*
 * Fills the profile form from SettingsPresenter's profile answer and sends the edited values back
 * through updateProfile. onCreateView binds the views, loads the vehicle types that the spinner
 * and the update both use, and requests the profile. onSuccessProfileResponse then fills every
 * field and the photo. Picked files come back through onFileChoose, which tells the photo, licence
 * and address proof apart by request code and stores each path. profilePassword holds the current
 * password, read from KEY_PASSWORD when one was set there, and a change updates both.
 */
package com.dorbevia.delivery.ui.profile.fragment

import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.dorbevia.delivery.R
import com.dorbevia.delivery.customview.BottomDialog
import com.dorbevia.delivery.customview.PicassoCircleTransformation
import com.dorbevia.delivery.data.source.AppRepository
import com.dorbevia.delivery.data.source.sharedpreference.AppPreferenceDataSource
import com.dorbevia.delivery.model.profiledetails.ProfileDetailResponse
import com.dorbevia.delivery.model.workinghours.getworkinghour.GetWorkingHourResponse
import com.dorbevia.delivery.ui.profile.mvp.SettingsContractor
import com.dorbevia.delivery.ui.profile.mvp.SettingsPresenter
import com.dorbevia.delivery.util.NetworkUtils
import com.dorbevia.delivery.util.PreferenceUtils
import com.dorbevia.delivery.util.ViewUtils
import com.imagepicker.FilePickUtils
import com.imagepicker.LifeCycleCallBackManager
import com.squareup.picasso.Picasso
import java.io.File

/**
 * The profile form that EditProfileActivity hosts. Like the profile screen it loads and updates
 * the profile through SettingsPresenter; the photo, licence and address proof are picked with
 * FilePickUtils and kept where the presenter reads them ("user_image", "driving_license",
 * "address_proof").
 */
class EditProfileFragment : Fragment(), SettingsContractor.View {

    @BindView(R.id.user_image)
    lateinit var userImage: ImageView
    @BindView(R.id.spinner_vehicle_type)
    lateinit var vehicleTypeSpinner: Spinner
    @BindView(R.id.switch_status)
    lateinit var statusSwitch: SwitchCompat
    @BindView(R.id.btn_update)
    lateinit var updateProfileBtn: Button
    @BindView(R.id.edt_first_name)
    lateinit var fName: EditText
    @BindView(R.id.edt_last_name)
    lateinit var lName: EditText
    @BindView(R.id.edt_email)
    lateinit var email: EditText
    @BindView(R.id.edt_mobile)
    lateinit var mobile: EditText
    @BindView(R.id.edt_order_limit)
    lateinit var orderLimit: EditText
    @BindView(R.id.edt_password)
    lateinit var password: EditText
    @BindView(R.id.edt_response_time)
    lateinit var responseTime: EditText
    @BindView(R.id.edt_base_fare)
    lateinit var baseFare: EditText
    @BindView(R.id.edt_charge)
    lateinit var kmCharge: EditText
    @BindView(R.id.label_change_password)
    lateinit var changePassword: TextView
    @BindView(R.id.edt_address_proof)
    lateinit var edtAddressProof: EditText
    @BindView(R.id.edt_driving_license)
    lateinit var edtDrivingLicense: EditText
    @BindView(R.id.inner_container)
    lateinit var constraintLayout: ConstraintLayout
    @BindView(R.id.km_hr_charge_label)
    lateinit var fareText: TextView
    @BindView(R.id.nsv)
    lateinit var nsv: NestedScrollView

    private lateinit var unbinder: Unbinder
    private lateinit var presenter: SettingsPresenter
    /**
     * These are the spinner's entries; updateProfile maps the selected position back into this
     * same array, so the value sent matches the one shown.
     */
    private lateinit var vehicleTypeArray: Array<String>
    /**
     * Holds at most one open dialog, because showLoadingView dismisses any earlier one before
     * opening the next.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Only userImageSelection sets this, so permission answers reach the photo picker opened last;
     * before any photo pick it stays null.
     */
    private var lifeCycleCallBackManager: LifeCycleCallBackManager? = null

    // The password the profile holds; a change must name it first.
    private var profilePassword: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_edit_profile, container, false)
        unbinder = ButterKnife.bind(this, view)
        // The array has to be read before the adapter is set and before any update click, since
        // updateProfile indexes into it.
        vehicleTypeArray = resources.getStringArray(R.array.vehicle_type_array)
        vehicleTypeSpinner.adapter = ArrayAdapter(requireContext(), R.layout.simple_spinner_custom_text_view, vehicleTypeArray)
        // The presenter is created after binding because its answers write straight into the bound
        // views.
        presenter = SettingsPresenter(requireContext(), this, AppRepository(AppPreferenceDataSource(requireContext())))
        // This response also refreshes the language and location the update sends.
        presenter.requestProfile()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is closed while the views are still bound, since its callbacks write into
        // them.
        presenter.close()
        unbinder.unbind()
    }

    @OnClick(R.id.user_image)
    fun userImageSelection() {
        // The picker is given onFileChoose, which later gets the chosen path along with the
        // request code passed here.
        val picker = FilePickUtils(requireActivity(), onFileChoose)
        lifeCycleCallBackManager = picker.callBackManager
        val view = layoutInflater.inflate(R.layout.bottom_sheet, null)
        val dialog = BottomDialog(requireContext())
        dialog.setContentView(view)
        view.findViewById<TextView>(R.id.tvCamera).setOnClickListener {
            dialog.dismiss()
            // The sheet is dismissed first so it does not stay open over the camera.
            picker.requestImageCamera(CAMERA_REQUEST, false, true)
        }
        view.findViewById<TextView>(R.id.tvGallery).setOnClickListener {
            dialog.dismiss()
            picker.requestImageGallery(GALLERY_REQUEST, false, true)
        }
        dialog.show()
    }

    /**
     * The camera permission is asked through the activity, which hands the answer on to here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Until a photo picker has been opened this is null, and the answer goes no further than
        // the base class.
        lifeCycleCallBackManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @OnClick(R.id.edt_driving_license)
    fun uploadLicence(view: View) {
        // Documents come only from the gallery; the request code is what later sends the path to
        // the licence field.
        FilePickUtils(requireActivity(), onFileChoose).requestImageGallery(LICENCE_REQUEST, false, true)
    }

    @OnClick(R.id.edt_address_proof)
    fun uploadAddressProof(view: View) {
        FilePickUtils(requireActivity(), onFileChoose).requestImageGallery(ADDRESS_PROOF_REQUEST, false, true)
    }

    @OnClick(R.id.btn_update)
    fun updateProfile() {
        // With no connection nothing is sent, and the form keeps what was typed.
        if (NetworkUtils.isNetworkConnected(requireContext())) {
            presenter.updateProfile(
                ViewUtils.getEditTextValue(fName),
                ViewUtils.getEditTextValue(lName),
                statusSwitch.isChecked,
                vehicleTypeArray[vehicleTypeSpinner.selectedItemPosition],
                ViewUtils.getEditTextValue(orderLimit),
                ViewUtils.getEditTextValue(mobile),
                ViewUtils.getEditTextValue(email).trim(),
                edtAddressProof.text.toString(),
                edtDrivingLicense.text.toString()
            )
        } else {
            // The snackbar is anchored on the inner container, as are the form's other messages.
            ViewUtils.showSnackBar(constraintLayout, getString(R.string.no_internet_connection))
        }
    }

    /**
     * The password box takes no typing; a tap opens the change.
     */
    @OnClick(R.id.edt_password)
    fun clickPasswordChange() {
        changePasswordClicked()
    }

    /**
     * Asks for the current and a new password. No call in the API changes a password, so the new
     * one is kept on the device once the current one matches the profile's.
     */
    @OnClick(R.id.label_change_password)
    fun changePasswordClicked() {
        val current = EditText(requireContext())
        current.hint = "Current password"
        current.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val newPassword = EditText(requireContext())
        newPassword.hint = "New password"
        newPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val fields = LinearLayout(requireContext())
        fields.orientation = LinearLayout.VERTICAL
        fields.addView(current)
        fields.addView(newPassword)
        AlertDialog.Builder(requireContext())
            .setTitle("Change password")
            .setView(fields)
            .setPositiveButton(R.string.ok) { _, _ ->
                if (current.text.toString() == profilePassword && newPassword.text.isNotEmpty()) {
                    // The match is exact, and the new password must not be empty. For example,
                    // with "abc" held, typing "abc" then "xyz" stores "xyz", and the next profile
                    // answer reads that back in place of the server's password.
                    profilePassword = newPassword.text.toString()
                    PreferenceUtils.writeString(requireContext(), KEY_PASSWORD, profilePassword)
                    password.setText(profilePassword)
                } else {
                    // This message also shows when the current password matches but the new one is
                    // left empty.
                    ViewUtils.showSnackBar(constraintLayout, "The current password does not match")
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun onSuccessProfileResponse(deliveryProfile: ProfileDetailResponse) {
        fName.setText(deliveryProfile.deliveryFname)
        lName.setText(deliveryProfile.deliveryLname)
        email.setText(deliveryProfile.deliveryEmail)
        mobile.setText(deliveryProfile.deliveryPhone)
        kmCharge.setText(deliveryProfile.deliveryKmOrminCharge)
        // Only "Truck" selects position 2; every other vehicle value selects position 1.
        vehicleTypeSpinner.setSelection(if (deliveryProfile.deliveryVehicle == "Truck") 2 else 1)
        // The status is compared as text, so every value except "Busy" turns the switch on,
        // including a null, which becomes "null".
        statusSwitch.isChecked = deliveryProfile.deliveryStatus.toString() != "Busy"
        // A missing licence or proof becomes an empty name, because splitting "" on "/" gives a
        // single empty part.
        edtDrivingLicense.setText(returnFileName(deliveryProfile.delivery_licence ?: ""))
        edtAddressProof.setText(returnFileName(deliveryProfile.delivery_address_proof ?: ""))
        // A password changed on this device stands in for the one the server sends.
        profilePassword = PreferenceUtils.readString(requireContext(), KEY_PASSWORD, deliveryProfile.deliveryPassword)
        password.setText(profilePassword)

        // The server's photo address goes under "user_image", the same key a newly picked photo
        // overwrites.
        PreferenceUtils.writeString(requireContext(), "user_image", deliveryProfile.deliveryProfile)
        // Picasso shows the default icon while loading and when loading fails, and crops the photo
        // to a circle.
        Picasso.get().load(deliveryProfile.deliveryProfile).placeholder(R.drawable.ic_user_default)
            .error(R.drawable.ic_user_default).transform(PicassoCircleTransformation()).into(userImage)
    }

    override fun onFailedProfileResponse(msg: String) {
        ViewUtils.showSnackBar(constraintLayout, msg)
    }

    // This form shows no working hours and changes no status on its own.
    override fun onSuccesWorkingHourResponse(deliveryWorkHour: GetWorkingHourResponse) {
    }

    override fun onFailedWorkingHourResponse(msg: String) {
    }

    override fun onSuccessStatusChange(msg: String) {
    }

    override fun onFailedStatusChange(msg: String) {
    }

    override fun showSnackBar(msg: Int) {
        Snackbar.make(constraintLayout, msg, Snackbar.LENGTH_SHORT).show()
    }

    override fun showLoadingView() {
        // Any dialog still open is dismissed first, so repeated loading calls never stack dialogs.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog.show(requireContext(), null, getString(R.string.loading_wait))
    }

    override fun hideLoadingView() {
        progressDialog?.dismiss()
    }

    private val onFileChoose = object : FilePickUtils.OnFileChoose {
        override fun onFileChoose(filePath: String, requestCode: Int, size: Int) {
            // Chooses the branch by the request code the picker was opened with.
            when (requestCode) {
                LICENCE_REQUEST -> {
                    PreferenceUtils.writeString(requireContext(), "driving_license", filePath)
                    edtDrivingLicense.setText(returnFileName(filePath))
                }
                ADDRESS_PROOF_REQUEST -> {
                    PreferenceUtils.writeString(requireContext(), "address_proof", filePath)
                    edtAddressProof.setText(returnFileName(filePath))
                }
                else -> {
                    // Every code other than the two document codes reaches this branch, so both
                    // GALLERY_REQUEST and CAMERA_REQUEST replace the photo.
                    PreferenceUtils.writeString(requireContext(), "user_image", filePath)
                    // A picked photo is a local path, so it is loaded as a file Uri rather than an
                    // address.
                    Picasso.get().load(Uri.fromFile(File(filePath))).placeholder(R.drawable.ic_user_default)
                        .error(R.drawable.ic_user_default).transform(PicassoCircleTransformation()).into(userImage)
                }
            }
        }
    }

    /**
     * Keeps only the part after the last "/". For example, "/sdcard/docs/licence.jpg" gives
     * "licence.jpg", and a path with no "/" comes back whole.
     */
    private fun returnFileName(filePath: String): String {
        val parts = filePath.split("/".toRegex()).toTypedArray()
        return parts[parts.size - 1]
    }

    companion object {
        // The profile screen's camera and gallery codes, and one for each document.
        private const val GALLERY_REQUEST = 111
        private const val CAMERA_REQUEST = 115
        /**
         * Each code is distinct, so onFileChoose can tell the two documents apart from each other
         * and from photo picks.
         */
        private const val LICENCE_REQUEST = 112
        private const val ADDRESS_PROOF_REQUEST = 113

        /**
         * A password changed on this device is stored here, and onSuccessProfileResponse prefers
         * it over the server's.
         */
        private const val KEY_PASSWORD = "delivery_password"
    }
}
