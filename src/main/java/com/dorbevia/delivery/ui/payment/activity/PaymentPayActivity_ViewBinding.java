/*
 * Binds the payment screen's views to the activity's fields and routes taps on the pay button to
 * the activity's click handler. The constructor looks each view up under one root view and stores
 * it in the activity. unbind then reverses this. It nulls the fields and detaches the listener,
 * and it may run only once per binding.
 */
package com.dorbevia.delivery.ui.payment.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevia.delivery.R;

public class PaymentPayActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private PaymentPayActivity target;

    /**
     * Kept only so unbind can detach the click listener after the activity's field is cleared.
     */
    private View payButtonView;

    public PaymentPayActivity_ViewBinding(PaymentPayActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public PaymentPayActivity_ViewBinding(final PaymentPayActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.payment_layout, "field 'paymentLayout'", ConstraintLayout.class);
        target.netBankingRb = Utils.findRequiredViewAsType(source, R.id.radio_net_banking, "field 'netBankingRb'", RadioButton.class);
        target.netBankCardEdt = Utils.findRequiredViewAsType(source, R.id.card_edt, "field 'netBankCardEdt'", EditText.class);
        target.netBankEdt = Utils.findRequiredViewAsType(source, R.id.bank_edt, "field 'netBankEdt'", EditText.class);
        target.netBranchEdt = Utils.findRequiredViewAsType(source, R.id.branch_edt, "field 'netBranchEdt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.pay_btn, "field 'payButton' and method 'payButtonClick'");
        target.payButton = Utils.castView(view, R.id.pay_btn, "field 'payButton'", Button.class);
        payButtonView = view;
        // The debouncing listener ignores rapid repeat taps, so a double tap starts one payment
        // click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.payButtonClick();
            }
        });
        target.netBankLay = Utils.findRequiredViewAsType(source, R.id.net_banking_data_layout, "field 'netBankLay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PaymentPayActivity target = this.target;
        // A second unbind throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.paymentLayout = null;
        target.netBankingRb = null;
        target.netBankCardEdt = null;
        target.netBankEdt = null;
        target.netBranchEdt = null;
        target.payButton = null;
        target.netBankLay = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        payButtonView.setOnClickListener(null);
        payButtonView = null;
    }
}
