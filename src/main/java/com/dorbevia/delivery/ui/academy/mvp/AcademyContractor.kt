/*
 * Declares the academy screen's three roles. The view receives the parsed response, the presenter
 * starts the request and routes success or failure, and the model performs the call through a
 * given ApiInterface. close on presenter and model ends pending work.
 */
package com.dorbevia.delivery.ui.academy.mvp

import com.dorbevia.delivery.base.RiderBaseView
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.academy.AcademyResponse

/**
 * The contract between MVP components
 */
interface AcademyContractor {

    interface View : RiderBaseView {

        fun onSuccessAcademyResponse(academyResponse: AcademyResponse)

    }

    interface Presenter {

        fun requestAcademy()

        fun onSuccessAcademyResponse(academyResponse: AcademyResponse)

        fun onFailedAcademyResponse(msg: String)

        fun close()

    }

    interface Model {
        fun requestAcademy(apiInterface: ApiInterface)

        fun close()
    }

}
