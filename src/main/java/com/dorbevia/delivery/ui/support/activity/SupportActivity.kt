/*
 * Runs the support screen: on creation it wires the back and send buttons, builds a presenter and
 * asks it for the support contact details. The send button reads the four form fields and passes
 * them to the presenter, whose results come back through the view callbacks. Contact data fills
 * the email and phone labels, a successful submission clears the form and shows a success toast,
 * and failures show an error toast. The loading and message methods map onto the base activity's
 * progress and toast helpers.
 */
package com.dorbevia.delivery.ui.support.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.support.SupportContactResponse
import com.dorbevia.delivery.ui.support.mvp.SupportContractor
import com.dorbevia.delivery.ui.support.mvp.SupportPresenter

class SupportActivity : RiderBaseActivity(), SupportContractor.View {

    private lateinit var presenter: SupportPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listeners are set before presenter is assigned; this works because the send listener
        // reads presenter only when clicked, after onCreate has assigned it.
        initfunction()

        presenter = SupportPresenter(context, this, appRepository)
        presenter.requestSupportContact()

    }

    override fun onDestroy() {
        presenter.close()
        super.onDestroy()
    }

    override fun setLayout(): Int {
        return R.layout.layout_support_content_container
    }

    private fun initfunction() {


        findViewById<ImageView>(R.id.tv_support_back_btn).setOnClickListener {
            onBackPressed()
        }

        // Field values are read as entered, without trimming, and sent unchecked.
        findViewById<TextView>(R.id.tv_btn_support).setOnClickListener {
            val sp_name: String = findViewById<EditText>(R.id.et_name_support).text.toString()
            val sp_email: String = findViewById<EditText>(R.id.et_email_support).text.toString()
            val sp_mobile: String = findViewById<EditText>(R.id.et_mobile_support).text.toString()
            val sp_message: String = findViewById<EditText>(R.id.et_message_support).text.toString()

            presenter.requestSupportNow(sp_name, sp_email, sp_mobile, sp_message)
        }
    }

    override fun onSuccessContactsResponse(supportContactResponse: SupportContactResponse) {
        println(supportContactResponse.data.email)
        findViewById<TextView>(R.id.tv_support_email).text = supportContactResponse.data.email
        findViewById<TextView>(R.id.tv_support_contact).text = supportContactResponse.data.phone
    }

    override fun onFailedContactsResponse(msg: String) {
        showError(msg)

    }

    override fun onSuccessSupportNowResponse(msg: String) {

        // The form is emptied only on success; on failure the entered text stays so the user can
        // send again.
        findViewById<EditText>(R.id.et_name_support).text.clear()
        findViewById<EditText>(R.id.et_email_support).text.clear()
        findViewById<EditText>(R.id.et_mobile_support).text.clear()
        findViewById<EditText>(R.id.et_message_support).text.clear()
        showToast(msg)
    }

    override fun onFailedSupportNowResponse(msg: String) {
        showError(msg)

    }

    override fun showLoadingView() {
        showProgress()
    }

    override fun hideLoadingView() {
        hideProgress()
    }

    override fun showError(msg: String?) {
        showErrorToast(msg)

    }

    override fun showError(msg: Int) {
        showErrorToast(msg)
    }

    override fun showToast(msg: String) {
        showSuccessToast(msg)
    }

    /**
     * Shows the same error toast as showError, for messages passed in as non-null strings.
     */
    fun apiError(errorMessage: String) {
        showErrorToast(errorMessage)
    }
}
