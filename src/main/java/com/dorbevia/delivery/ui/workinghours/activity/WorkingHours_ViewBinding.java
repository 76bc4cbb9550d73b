/*
 * Binds the views of a working-hours screen into fields of a WorkingHours activity and routes its
 * update button to the activity, then releases everything on unbind. Construction looks up, by
 * resource id, each day's from and to buttons and status checkbox, the inner container and the
 * update button. Clicks on update reach target.updateClick through a debouncing listener. unbind
 * may succeed only once per binding, and it nulls every bound field and detaches that listener.
 */
package com.dorbevia.delivery.ui.workinghours.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

public class WorkingHours_ViewBinding implements Unbinder {
  /**
   * The bound activity, kept so unbind can clear its fields; null means unbind has already run.
   */
  private WorkingHours target;

  /**
   * Kept so unbind can remove the click listener without looking the view up again.
   */
  private View updateClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set,
   * or the required lookups below will throw.
   */
  public WorkingHours_ViewBinding(WorkingHours target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkingHours_ViewBinding(final WorkingHours target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.sun_from_btn = Utils.findRequiredViewAsType(source, R.id.sun_from, "field 'sun_from_btn'", Button.class);
    target.sun_to_btn = Utils.findRequiredViewAsType(source, R.id.sun_to, "field 'sun_to_btn'", Button.class);
    target.mSunChk = Utils.findRequiredViewAsType(source, R.id.sun_status_chk, "field 'mSunChk'", CheckBox.class);
    target.mon_from_btn = Utils.findRequiredViewAsType(source, R.id.mon_from, "field 'mon_from_btn'", Button.class);
    target.mon_to_btn = Utils.findRequiredViewAsType(source, R.id.mon_to, "field 'mon_to_btn'", Button.class);
    target.mMonChk = Utils.findRequiredViewAsType(source, R.id.mon_status_chk, "field 'mMonChk'", CheckBox.class);
    target.tue_from_btn = Utils.findRequiredViewAsType(source, R.id.tue_from, "field 'tue_from_btn'", Button.class);
    target.tue_to_btn = Utils.findRequiredViewAsType(source, R.id.tue_to, "field 'tue_to_btn'", Button.class);
    target.mTueChk = Utils.findRequiredViewAsType(source, R.id.tue_status_chk, "field 'mTueChk'", CheckBox.class);
    target.wed_from_btn = Utils.findRequiredViewAsType(source, R.id.wed_from, "field 'wed_from_btn'", Button.class);
    target.wed_to_btn = Utils.findRequiredViewAsType(source, R.id.wed_to, "field 'wed_to_btn'", Button.class);
    target.mWedChk = Utils.findRequiredViewAsType(source, R.id.wed_status_chk, "field 'mWedChk'", CheckBox.class);
    target.thu_from_btn = Utils.findRequiredViewAsType(source, R.id.thu_from, "field 'thu_from_btn'", Button.class);
    target.thu_to_btn = Utils.findRequiredViewAsType(source, R.id.thu_to, "field 'thu_to_btn'", Button.class);
    target.mThuChk = Utils.findRequiredViewAsType(source, R.id.thu_status_chk, "field 'mThuChk'", CheckBox.class);
    target.fri_from_btn = Utils.findRequiredViewAsType(source, R.id.fri_from, "field 'fri_from_btn'", Button.class);
    target.fri_to_btn = Utils.findRequiredViewAsType(source, R.id.fri_to, "field 'fri_to_btn'", Button.class);
    target.mFriChk = Utils.findRequiredViewAsType(source, R.id.fri_status_chk, "field 'mFriChk'", CheckBox.class);
    target.sat_from_btn = Utils.findRequiredViewAsType(source, R.id.sat_from, "field 'sat_from_btn'", Button.class);
    target.sat_to_btn = Utils.findRequiredViewAsType(source, R.id.sat_to, "field 'sat_to_btn'", Button.class);
    target.mSatChk = Utils.findRequiredViewAsType(source, R.id.sat_status_chk, "field 'mSatChk'", CheckBox.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.inner_container, "field 'layout'", ConstraintLayout.class);
    // Fetched once as a plain View because it serves both the update field and the click handler;
    // the typed cast follows separately.
    view = Utils.findRequiredView(source, R.id.update, "field 'update' and method 'updateClick'");
    target.update = Utils.castView(view, R.id.update, "field 'update'", Button.class);
    updateClickView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a rapid
    // double tap triggers updateClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.updateClick();
      }
    });
  }

  @Override
  public void unbind() {
    WorkingHours target = this.target;
    // A second unbind fails loudly rather than passing silently, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sun_from_btn = null;
    target.sun_to_btn = null;
    target.mSunChk = null;
    target.mon_from_btn = null;
    target.mon_to_btn = null;
    target.mMonChk = null;
    target.tue_from_btn = null;
    target.tue_to_btn = null;
    target.mTueChk = null;
    target.wed_from_btn = null;
    target.wed_to_btn = null;
    target.mWedChk = null;
    target.thu_from_btn = null;
    target.thu_to_btn = null;
    target.mThuChk = null;
    target.fri_from_btn = null;
    target.fri_to_btn = null;
    target.mFriChk = null;
    target.sat_from_btn = null;
    target.sat_to_btn = null;
    target.mSatChk = null;
    target.layout = null;
    target.update = null;

    // Detaching the listener drops the anonymous class's hold on target, so the view no longer
    // keeps the activity reachable after unbind.
    updateClickView.setOnClickListener(null);
    updateClickView = null;
  }
}
