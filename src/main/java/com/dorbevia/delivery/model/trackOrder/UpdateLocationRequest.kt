package com.dorbevia.delivery.model.trackOrder

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of updateLocation: the rider's last stored coordinates, as text.
 */
class UpdateLocationRequest {
    /**
     * Both coordinates go as JSON strings, not numbers, so their text reaches the server
     * unchanged.
     */
    @SerializedName("delivery_latitude")
    @Expose
    var deliveryLatitude: String? = null

    @SerializedName("delivery_longitude")
    @Expose
    var deliveryLongitude: String? = null

    @SerializedName("lang")
    @Expose
    var lang: String? = null
}
