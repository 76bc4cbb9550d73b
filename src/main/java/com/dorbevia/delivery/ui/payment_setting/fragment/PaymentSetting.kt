/*
 * Shows and saves the rider's account number, bank and branch through PreferenceUtils under the
 * three companion keys. onCreateView binds the views and fills them from those keys. updateClicked
 * writes them back only when all three are filled, and onDestroyView releases the bindings.
 * PaymentPayActivity reads and writes the same keys, so each screen shows what the other last
 * saved.
 */
package com.dorbevia.delivery.ui.payment_setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.dorbevia.delivery.R
import com.dorbevia.delivery.util.PreferenceUtils
import com.dorbevia.delivery.util.ViewUtils

/**
 * The rider's bank account. No call in the API takes it, so it is kept on the device, where
 * PaymentPayActivity reads it back.
 */
class PaymentSetting : Fragment() {

    @BindView(R.id.acc_edt)
    lateinit var accEdt: EditText
    @BindView(R.id.branch_name_edt)
    lateinit var branchEdt: EditText
    @BindView(R.id.bank_name_edt)
    lateinit var bankName: EditText
    @BindView(R.id.update_btn)
    lateinit var updateBtn: Button
    @BindView(R.id.net_bank_card)
    lateinit var netBankCv: LinearLayout

    private lateinit var unbinder: Unbinder

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_payment_setting, container, false)
        // Binding has to come before the fields are filled, because this call is what sets the
        // lateinit views.
        unbinder = ButterKnife.bind(this, view)
        accEdt.setText(PreferenceUtils.readString(requireContext(), KEY_ACCOUNT, ""))
        bankName.setText(PreferenceUtils.readString(requireContext(), KEY_BANK, ""))
        branchEdt.setText(PreferenceUtils.readString(requireContext(), KEY_BRANCH, ""))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A fragment can outlive its view, so the bindings are released here and made again on the
        // next onCreateView.
        unbinder.unbind()
    }

    @OnClick(R.id.update_btn)
    fun updateClicked() {
        val account = ViewUtils.getEditTextValue(accEdt)
        val bank = ViewUtils.getEditTextValue(bankName)
        val branch = ViewUtils.getEditTextValue(branchEdt)
        // One empty field blocks the save and leaves all three stored values as they were.
        if (account.isEmpty() || bank.isEmpty() || branch.isEmpty()) {
            ViewUtils.showSnackBar(netBankCv, "Fill in the account number, bank and branch")
            return
        }
        PreferenceUtils.writeString(requireContext(), KEY_ACCOUNT, account)
        PreferenceUtils.writeString(requireContext(), KEY_BANK, bank)
        PreferenceUtils.writeString(requireContext(), KEY_BRANCH, branch)
        ViewUtils.showSnackBar(netBankCv, "Bank details saved")
    }

    companion object {
        /**
         * These keys are shared with PaymentPayActivity; renaming one here hides any value stored
         * under the old name from both screens.
         */
        const val KEY_ACCOUNT = "bank_account"
        const val KEY_BANK = "bank_name"
        const val KEY_BRANCH = "bank_branch"
    }
}
