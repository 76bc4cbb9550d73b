/*
 * Every field is nullable text, set one by one after construction; the default Gson leaves out any
 * field still null, so a body carries only the fields its case needs.
 */
package com.dorbevia.delivery.model.neworders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of acceptOrRejectOrder; status "1" accepts the order and "2" rejects it with a reason.
 */
class AcceptOrRejectOrderRequest {
    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("order_id")
    @Expose
    var orderId: String? = null

    @SerializedName("store_id")
    @Expose
    var storeId: String? = null

    /**
     * The arrival estimate is split into an hour string and a minute string, sent under two keys.
     */
    @SerializedName("est_arrival_hour")
    @Expose
    var estArrivalHour: String? = null

    @SerializedName("est_arrival_min")
    @Expose
    var estArrivalMin: String? = null

    @SerializedName("reason")
    @Expose
    var reason: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null
}
