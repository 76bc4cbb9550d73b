/*
 * Pairs a presenter that starts the rider-rules request and receives its success or failure with a
 * model that performs the request and can be closed.
 */
package com.dorbevia.delivery.ui.rules.mvp

import com.dorbevia.delivery.data.rest.ApiInterface
import com.dorbevia.delivery.model.rules.Data

interface RulesContractor {

    interface Presenter {
        fun requestRiderRules()
        fun onSuccessRulesResponse(rulesResponse: Data)
        fun onFailedRulesResponse(msg: String)
        fun close()
    }

    interface Model {
        fun requestRiderRules(apiInterface: ApiInterface)
        fun close()
    }

}
