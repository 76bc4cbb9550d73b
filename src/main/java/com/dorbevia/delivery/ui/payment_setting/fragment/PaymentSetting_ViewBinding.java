/*
 * Wires a PaymentSetting's view fields to views found in a source layout, sends clicks on the
 * update button to updateClicked, and clears those references on unbind. The constructor does all
 * binding at once; the target field doubles as the "still bound" flag, so unbind works only once.
 */
package com.dorbevia.delivery.ui.payment_setting.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

public class PaymentSetting_ViewBinding implements Unbinder {
  private PaymentSetting target;

  /**
   * Kept so unbind can still detach the click listener after the target's field is nulled.
   */
  private View updateBtnView;

  public PaymentSetting_ViewBinding(final PaymentSetting target, View source) {
    this.target = target;

    View view;
    target.accEdt = Utils.findRequiredViewAsType(source, R.id.acc_edt, "field 'accEdt'", EditText.class);
    target.branchEdt = Utils.findRequiredViewAsType(source, R.id.branch_name_edt, "field 'branchEdt'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name_edt, "field 'bankName'", EditText.class);
    // Both the field and the click handler need this view, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'updateBtn' and method 'updateClicked'");
    target.updateBtn = Utils.castView(view, R.id.update_btn, "field 'updateBtn'", Button.class);
    updateBtnView = view;
    // The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateClicked();
      }
    });
    target.netBankCv = Utils.findRequiredViewAsType(source, R.id.net_bank_card, "field 'netBankCv'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PaymentSetting target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accEdt = null;
    target.branchEdt = null;
    target.bankName = null;
    target.updateBtn = null;
    target.netBankCv = null;

    // Removing the listener releases the anonymous class's captured reference to target.
    updateBtnView.setOnClickListener(null);
    updateBtnView = null;
  }
}
