/*
 * Connects an inflated profile-editing layout to an EditProfileFragment. The constructor looks up
 * every view by id, stores it in a fragment field, and attaches debounced click listeners that
 * call fragment methods for the image, update button, password field, change-password label and
 * the two upload fields. Those six clickable views are also kept here, so unbind() can null the
 * fragment's fields and then detach each listener. Each instance can be unbound once.
 */
package com.dorbevia.delivery.ui.profile.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * These keep the views that got click listeners, because the fragment fields are nulled first
   * and unbind() still needs them to remove each listener.
   */
  private View userImageView;
  private View updateProfileBtnView;
  private View passwordView;
  private View changePasswordView;
  private View addressProofView;
  private View drivingLicenseView;

  /**
   * The views are fetched in this order, and the first missing or mistyped id stops binding with
   * an exception naming the field.
   */
  public EditProfileFragment_ViewBinding(EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because the same view object is both stored in
    // the field and used as the click target.
    view = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'userImageSelection'");
    target.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", ImageView.class);
    userImageView = view;
    // A debouncing listener drops a repeat tap that comes in quick succession, so a double tap
    // calls userImageSelection only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.userImageSelection();
      }
    });
    target.vehicleTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_vehicle_type, "field 'vehicleTypeSpinner'", Spinner.class);
    target.statusSwitch = Utils.findRequiredViewAsType(source, R.id.switch_status, "field 'statusSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'updateProfileBtn' and method 'updateProfile'");
    target.updateProfileBtn = Utils.castView(view, R.id.btn_update, "field 'updateProfileBtn'", Button.class);
    updateProfileBtnView = view;
    // The update action is reached only through this debounced listener, so a fast double tap on
    // the button does not send two profile updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateProfile();
      }
    });
    target.fName = Utils.findRequiredViewAsType(source, R.id.edt_first_name, "field 'fName'", EditText.class);
    target.lName = Utils.findRequiredViewAsType(source, R.id.edt_last_name, "field 'lName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'email'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'mobile'", EditText.class);
    target.orderLimit = Utils.findRequiredViewAsType(source, R.id.edt_order_limit, "field 'orderLimit'", EditText.class);
    // The password box is bound as an EditText but also acts as a click target that calls
    // clickPasswordChange.
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'password' and method 'clickPasswordChange'");
    target.password = Utils.castView(view, R.id.edt_password, "field 'password'", EditText.class);
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickPasswordChange();
      }
    });
    target.responseTime = Utils.findRequiredViewAsType(source, R.id.edt_response_time, "field 'responseTime'", EditText.class);
    target.baseFare = Utils.findRequiredViewAsType(source, R.id.edt_base_fare, "field 'baseFare'", EditText.class);
    target.kmCharge = Utils.findRequiredViewAsType(source, R.id.edt_charge, "field 'kmCharge'", EditText.class);
    view = Utils.findRequiredView(source, R.id.label_change_password, "field 'changePassword' and method 'changePasswordClicked'");
    target.changePassword = Utils.castView(view, R.id.label_change_password, "field 'changePassword'", TextView.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changePasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_address_proof, "field 'edtAddressProof' and method 'uploadAddressProof'");
    target.edtAddressProof = Utils.castView(view, R.id.edt_address_proof, "field 'edtAddressProof'", EditText.class);
    addressProofView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the other handlers, the upload handlers receive the tapped view.
        target.uploadAddressProof(clickedView);
      }
    });
    // This follows the same pattern as the address-proof field: the tapped view is passed to
    // uploadLicence.
    view = Utils.findRequiredView(source, R.id.edt_driving_license, "field 'edtDrivingLicense' and method 'uploadLicence'");
    target.edtDrivingLicense = Utils.castView(view, R.id.edt_driving_license, "field 'edtDrivingLicense'", EditText.class);
    drivingLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.uploadLicence(clickedView);
      }
    });
    // The last three lookups are plain field bindings with no listeners, so unbind() only has to
    // null them.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.inner_container, "field 'constraintLayout'", ConstraintLayout.class);
    target.fareText = Utils.findRequiredViewAsType(source, R.id.km_hr_charge_label, "field 'fareText'", TextView.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind() fails at the null check above
    // instead of touching already-cleared views.
    this.target = null;

    target.userImage = null;
    target.vehicleTypeSpinner = null;
    target.statusSwitch = null;
    target.updateProfileBtn = null;
    target.fName = null;
    target.lName = null;
    target.email = null;
    target.mobile = null;
    target.orderLimit = null;
    target.password = null;
    target.responseTime = null;
    target.baseFare = null;
    target.kmCharge = null;
    target.changePassword = null;
    target.edtAddressProof = null;
    target.edtDrivingLicense = null;
    target.constraintLayout = null;
    target.fareText = null;
    target.nsv = null;

    // Each anonymous listener holds the fragment through the captured target, so removing it stops
    // a view that outlives the fragment from keeping the fragment alive or calling into it.
    userImageView.setOnClickListener(null);
    userImageView = null;
    updateProfileBtnView.setOnClickListener(null);
    updateProfileBtnView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    addressProofView.setOnClickListener(null);
    addressProofView = null;
    // The kept view references are nulled after their listeners are removed; doing it the other
    // way round would leave no way to reach the views.
    drivingLicenseView.setOnClickListener(null);
    drivingLicenseView = null;
  }
}
