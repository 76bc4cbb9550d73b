package com.dorbevia.delivery.model.deliveredorders

import com.dorbevia.delivery.model.orderhistory.OrderHistoryDetail
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The rider's delivered orders, in the same row form as the order history.
 */
class DeliveredResponse(
    @SerializedName("order_list")
    @Expose
    val orderList: List<OrderHistoryDetail> = arrayListOf()
)
