/*
 * Holds the JSON body for an order status change. Every field is a nullable String that the caller
 * sets before sending. Coordinates travel as text here, the same way UpdateLocationRequest sends
 * them. Fields left null are omitted by default Gson serialization.
 */
package com.dorbevia.delivery.model.trackOrder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of updateOrderStatus: the order's new status with its store, pay type and reason.
 */
class UpdateStatusRequest {
    @SerializedName("lang")
    @Expose
    var lang: String? = null

    @SerializedName("store_id")
    @Expose
    var storeId: String? = null

    @SerializedName("order_id")
    @Expose
    var orderId: String? = null

    @SerializedName("pay_type")
    @Expose
    var payType: String? = null

    @SerializedName("reason")
    @Expose
    var reason: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    /**
     * The rider's position when the status changes, sent alongside the order fields rather than
     * through updateLocation.
     */
    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null
}
