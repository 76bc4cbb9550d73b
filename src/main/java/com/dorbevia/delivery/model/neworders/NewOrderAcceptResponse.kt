package com.dorbevia.delivery.model.neworders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One accept response may list several orders; an explicit "order_list": null still yields null,
 * while an absent key leaves the empty list.
 */
class NewOrderAcceptResponse(
    @SerializedName("order_list")
    @Expose
    val orderList: List<NewOrderAcceptDetails> = java.util.ArrayList()
)
