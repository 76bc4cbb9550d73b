/*
 * Carries only lang; left null, it is omitted from the JSON by the default Gson.
 */
package com.dorbevia.delivery.model.deliveredorders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of getDeliveredOrders.
 */
class DeliveredOrderRequest {
    @SerializedName("lang")
    @Expose
    var lang: String? = null
}
