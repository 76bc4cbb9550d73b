/*
 * Builds an AcademyPresenter when the screen is created and asks it for the academy list. The
 * presenter answers through the AcademyContractor.View methods below. A successful reply fills the
 * RecyclerView, and loading, error and toast events go to the base activity's progress and toast
 * helpers.
 */
package com.dorbevia.delivery.ui.academy.activity

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity
import com.dorbevia.delivery.model.academy.AcademyResponse
import com.dorbevia.delivery.ui.academy.adapter.AcademyAdapter
import com.dorbevia.delivery.ui.academy.mvp.AcademyContractor
import com.dorbevia.delivery.ui.academy.mvp.AcademyPresenter

/**
 * Lists the academy items (image, video or YouTube) loaded by requestAcademy.
 */
class AcademyActivity : RiderBaseActivity(), AcademyContractor.View {

    private lateinit var presenter: AcademyPresenter

    override fun setLayout(): Int {
        return R.layout.activity_academy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<ImageView>(R.id.btnAcademyBack).setOnClickListener {
            onBackPressed()
        }

        // The presenter is created on every onCreate and must exist before onDestroy, which closes
        // it unconditionally.
        presenter = AcademyPresenter(getContext(), this, appRepository)
        presenter.requestAcademy()
    }

    override fun onDestroy() {
        // The presenter is closed before super.onDestroy(), while the activity is still intact.
        presenter.close()
        super.onDestroy()
    }

    /**
     * Each successful reply installs a new layout manager and a new adapter, so the list shown is
     * always the latest reply's.
     */
    override fun onSuccessAcademyResponse(academyResponse: AcademyResponse) {
        findViewById<RecyclerView>(R.id.rvAcademy).apply {
            layoutManager = LinearLayoutManager(this@AcademyActivity)
            adapter = AcademyAdapter(academyResponse.academyList, this@AcademyActivity)
        }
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

    /**
     * This overload takes a string resource id. The one above takes text, which may be null.
     */
    override fun showError(msg: Int) {
        showErrorToast(msg)
    }

    override fun showToast(msg: String) {
        showSuccessToast(msg)
    }
}
