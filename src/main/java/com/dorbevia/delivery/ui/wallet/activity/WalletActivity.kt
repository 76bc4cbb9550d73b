/*
 * Wallet screen: on creation it asks WalletPresenter for the wallet, fills the balance and
 * earnings fields from the response, and links the top-up row to TopUpActivity. An optional
 * top_up_id extra marks a top-up to confirm; while it is non-empty, every successful wallet load
 * shows a success toast. The top-up status callbacks show either a success dialog that reloads the
 * wallet when closed or a retry bottom sheet. presenter is created in onCreate and closed in
 * onDestroy.
 */
package com.dorbevia.delivery.ui.wallet.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.wallet.WalletResponse
import com.dorbevia.delivery.ui.topup.activity.TopUpActivity
import com.dorbevia.delivery.ui.wallet.mvp.WalletPresenter

class WalletActivity : RiderBaseActivity() {
    private lateinit var presenter: WalletPresenter
    /**
     * Set on every branch of onCreate before anything reads it; "" means there is no top-up to
     * confirm.
     */
    private lateinit var top_up_id:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        if (extras != null) {
            // A missing key gives "", not null, so later checks only need isNotEmpty.
            if (extras.get("top_up_id")!=null) {

                top_up_id = extras.get("top_up_id") as String
            } else {
                top_up_id= ""
            }

            // Shown whenever the intent has extras, even when top_up_id is empty.
            Toast.makeText(this,top_up_id, Toast.LENGTH_LONG).show()
        }else{
            top_up_id=""
        }

        // Created before initfunction, and the wallet request goes out at once; its result comes
        // back through onSuccessWalletResponse or apiError.
        presenter = WalletPresenter(context, this, appRepository)
        presenter.requestWallet()
        initfunction()
    }

    fun initfunction() {
        findViewById<LinearLayout>(R.id.wallet_topup).setOnClickListener {
            changeActivity(TopUpActivity::class.java);

        }
        findViewById<LinearLayout>(R.id.llBackContainer).setOnClickListener {
            onBackPressed()
        }
    }

    override fun setLayout(): Int {
        return R.layout.activity_wallet
    }

    override fun onDestroy() {
        // Closed before super.onDestroy so the presenter is released while the activity still
        // exists.
        presenter.close()
        super.onDestroy()
    }

    fun showLoadingView() {
        showProgress()
    }

    fun hideLoadingView() {
        hideProgress()
    }


    fun onSuccessWalletResponse(walletResponse: WalletResponse) {
        // top_up_id is never cleared, so each reload of the wallet, including the one from the
        // success dialog's button, shows the toast again.
        if (top_up_id.isNotEmpty()) {
            checkQRPaymentStatus()
        }

        val tvCashWallet: TextView = findViewById(R.id.tvCashWallet)
        // Each response field is placed straight into its TextView with no formatting.
        tvCashWallet.setText(walletResponse.cashwallet)
        val tvMyWallet: TextView = findViewById(R.id.tvMyWallet)
        tvMyWallet.setText(walletResponse.mywallet)
        val tvEarningToday: TextView = findViewById(R.id.tvEarningToday)
        tvEarningToday.setText(walletResponse.earnings_today)
        val tvEarningWeek: TextView = findViewById(R.id.tvEarningWeek)
        tvEarningWeek.setText(walletResponse.earning_week)
        val tvEarningMonth: TextView = findViewById(R.id.tvEarningMonth)
        tvEarningMonth.setText(walletResponse.earning_months)
        val tvEarningYear: TextView = findViewById(R.id.tvEarningYear)
        tvEarningYear.setText(walletResponse.earning_year)

    }

    fun apiError(msg: String) {
        showErrorToast(msg)
    }

    fun onFailedWalletResponse(msg: String) {
    }


    fun checkQRPaymentStatus() {
        Toast.makeText(this,"Payment Successful", Toast.LENGTH_LONG).show()
    }

    fun onSuccesstopUpStatusResponse(msg: String) {
        successTopUpPayment(msg)
    }

    fun onFailedtopUpStatusResponse(msg: String) {
        retryTopUpPayment()
    }

    fun successTopUpPayment(msg: String) {
        val dialog = Dialog(context, R.style.DefaultDialog)
        dialog.setContentView(R.layout.layout_error_dialog)
        // Transparent window background lets the shape drawn by the layout show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so only the button closes it, and that button also fetches the wallet
        // again to show the new balance.
        dialog.setCancelable(false)

        val tvTitleDialog: TextView = dialog.findViewById(R.id.tvTitleDialog)
        tvTitleDialog.setText(R.string.txt_top_up_success)

        val tvMessageErrorDialog: TextView = dialog.findViewById(R.id.tvMessageErrorDialog)
        tvMessageErrorDialog.setText(msg)

        val btnErrorDialogSubmit = dialog.findViewById(R.id.btnErrorDialog) as Button
        btnErrorDialogSubmit.setOnClickListener {
            dialog.dismiss()
            presenter.requestWallet()
        }
        dialog.show()
    }

    fun retryTopUpPayment() {
        val dialog = Dialog(context, R.style.BottomSheetDialog)

        // Inflated with no parent and then set as the dialog's whole content.
        val view = layoutInflater.inflate(R.layout.layout_bottom_dialog_retry_qr, null)
        val cancelBtn = view.findViewById(R.id.tv_retry_cancel) as TextView
        val retryBtn = view.findViewById(R.id.tv_retry_qr) as TextView
        val tvTitleDialog: TextView = view.findViewById(R.id.tv_payment_title)
        tvTitleDialog.setText(R.string.txt_top_up_failed)
        dialog.setContentView(view)

        dialog.show()

        cancelBtn.setOnClickListener {
        }
        retryBtn.setOnClickListener {
        }
    }

}
