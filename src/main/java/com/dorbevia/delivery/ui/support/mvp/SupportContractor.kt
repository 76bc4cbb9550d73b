/*
 * Declares the three roles of the support screen. The view asks the presenter for a support
 * message or for contact details, and the presenter passes the call to the model along with an API
 * handle. The model answers through the presenter's success and failure callbacks, which mirror
 * those of the view.
 */
package com.dorbevia.delivery.ui.support.mvp

import com.dorbevia.delivery.base.RiderBaseView
import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.support.SupportContactResponse

interface SupportContractor {

    interface Model {

        fun requestSupportNow(apiInterface: ApiInterface, name: String, email: String, mobile: String, message: String)

        fun requestSupportContact(apiInterface: ApiInterface)

        /**
         * Teardown hook; in the shown model it disposes of every pending request.
         */
        fun close()
    }

    interface Presenter {

        fun onSuccessSupportNowResponse(msg:String)
        fun onFailedSupportNowResponse(msg:String)

        fun onSuccessContactsResponse(supportContactResponse: SupportContactResponse)
        fun onFailedContactsResponse(msg:String)

        fun requestSupportNow(name: String, email: String, mobile: String, message: String)

        fun requestSupportContact()

        fun close()
    }

    interface View : RiderBaseView {

        fun onSuccessSupportNowResponse(msg:String)
        fun onFailedSupportNowResponse(msg:String)

        fun onSuccessContactsResponse(supportContactResponse: SupportContactResponse)
        fun onFailedContactsResponse(msg:String)


    }


}
