/*
 * Fills the net banking form from the values PaymentSetting saved and shows the bank fields when
 * net banking is chosen. The pay button checks the choice and the fields before writing anything.
 * A pay that passes every check overwrites the three saved values, so PaymentSetting then shows
 * what was typed here. A pay that fails a check writes nothing and leaves the screen open.
 */
package com.dorbevia.delivery.ui.payment.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import butterknife.OnClick
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.BaseActivity
import com.dorbevia.delivery.ui.payment_setting.fragment.PaymentSetting
import com.dorbevia.delivery.util.PreferenceUtils
import com.dorbevia.delivery.util.ViewUtils

/**
 * Pays by net banking. No call in the API takes a bank payment, so the details are checked and
 * kept on the device (the same keys as PaymentSetting) and the screen returns RESULT_OK.
 */
class PaymentPayActivity : BaseActivity() {

    @BindView(R.id.payment_layout)
    lateinit var paymentLayout: ConstraintLayout
    @BindView(R.id.radio_net_banking)
    lateinit var netBankingRb: RadioButton
    @BindView(R.id.card_edt)
    lateinit var netBankCardEdt: EditText
    @BindView(R.id.bank_edt)
    lateinit var netBankEdt: EditText
    @BindView(R.id.branch_edt)
    lateinit var netBranchEdt: EditText
    @BindView(R.id.pay_btn)
    lateinit var payButton: Button
    /**
     * Holds the three bank fields that the net banking choice shows or hides.
     */
    @BindView(R.id.net_banking_data_layout)
    lateinit var netBankLay: LinearLayout

    override fun getLayout(): Int {
        return R.layout.activity_payment_pay
    }

    /**
     * The fields are read right after this call, so the base onCreate must already have set the
     * layout and bound these views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        netBankCardEdt.setText(PreferenceUtils.readString(this, PaymentSetting.KEY_ACCOUNT, ""))
        netBankEdt.setText(PreferenceUtils.readString(this, PaymentSetting.KEY_BANK, ""))
        // The empty default leaves a field blank when nothing has been saved under its key.
        netBranchEdt.setText(PreferenceUtils.readString(this, PaymentSetting.KEY_BRANCH, ""))
        // The bank fields show only once net banking is chosen.
        netBankingRb.setOnCheckedChangeListener { _, isChecked ->
            netBankLay.visibility = if (isChecked) View.VISIBLE else View.GONE
        }
    }

    @OnClick(R.id.pay_btn)
    fun payButtonClick() {
        // The checks run in a fixed order, net banking chosen and then all three fields filled;
        // the first one that fails shows its message and stops.
        if (!netBankingRb.isChecked) {
            ViewUtils.showSnackBar(paymentLayout, "Choose net banking to pay")
            return
        }
        val account = ViewUtils.getEditTextValue(netBankCardEdt)
        val bank = ViewUtils.getEditTextValue(netBankEdt)
        val branch = ViewUtils.getEditTextValue(netBranchEdt)
        if (account.isEmpty() || bank.isEmpty() || branch.isEmpty()) {
            ViewUtils.showSnackBar(paymentLayout, "Fill in the account number, bank and branch")
            return
        }
        PreferenceUtils.writeString(this, PaymentSetting.KEY_ACCOUNT, account)
        PreferenceUtils.writeString(this, PaymentSetting.KEY_BANK, bank)
        PreferenceUtils.writeString(this, PaymentSetting.KEY_BRANCH, branch)
        // RESULT_OK tells the caller the details were stored, and finish returns to it.
        setResult(RESULT_OK)
        finish()
    }
}
