/*
 * Wraps the history order_list; an absent key keeps the empty default list.
 */
package com.dorbevia.delivery.model.orderhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OrderHistoryResponse(
    @SerializedName("order_list")
    @Expose
    val orderList: List<OrderHistoryDetail> = arrayListOf()
)
