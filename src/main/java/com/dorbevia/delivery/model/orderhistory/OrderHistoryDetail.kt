/*
 * Describes one entry of the history order_list as Gson reads it: customer, store and price fields
 * plus the pickeduptime, deliverdtime and totaltime values, all kept as strings and never parsed
 * here.
 */
package com.dorbevia.delivery.model.orderhistory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a parameterless constructor that Gson uses. An
 * absent key keeps the empty string, while an explicit JSON null still stores null in these
 * non-null types.
 */
class OrderHistoryDetail(
    @SerializedName("transaction_id")
    @Expose
    val transactionId: String = "",

    @SerializedName("price")
    @Expose
    val price: String = "",

    @SerializedName("currency")
    @Expose
    val currency: String = "",

    @SerializedName("customer_name")
    @Expose
    val customerName: String = "",

    @SerializedName("address")
    @Expose
    val address: String = "",

    @SerializedName("landmark")
    @Expose
    val landmark: String = "",

    @SerializedName("phone")
    @Expose
    val phone: String = "",

    @SerializedName("storename")
    @Expose
    val storeName: String = "",

    @SerializedName("discount")
    @Expose
    val discount: String = "",

    @SerializedName("pickeduptime")
    @Expose
    val pickedUpTime: String = "",

    @SerializedName("deliverdtime")
    @Expose
    val deliveredTime: String = "",

    @SerializedName("totaltime")
    @Expose
    val totalTime: String = "",

    @SerializedName("order_date")
    @Expose
    val order_date: String = "",

    @SerializedName("order_status")
    @Expose
    val orderStatus: String = "",

    @SerializedName("pay_type")
    @Expose
    val payType: String = "",

    @SerializedName("storeimage")
    @Expose
    val storeimage  : String = "",

    @SerializedName("comission")
    @Expose
    val commission  : String = "",

    @SerializedName("points")
    @Expose
    val points  : String = "",

)
