/*
 * Describes one entry of an accept response's order_list as Gson reads it: store, customer,
 * address, payment and price fields, all kept as strings except received. Several JSON keys differ
 * from the property names, such as comission and storename, so only the annotation strings decide
 * what is read.
 */
package com.dorbevia.delivery.model.neworders

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * received is the only parameter without a default, so Kotlin emits no parameterless constructor.
 * Gson then creates the object without running this constructor, and an absent key leaves null or
 * 0 rather than the default shown.
 */
class NewOrderAcceptDetails(
    @SerializedName("transaction_id")
    @Expose
    val transactionId: String = "",

    @SerializedName("received")
    @Expose
    val received: Int,

    @SerializedName("price")
    @Expose
    val price: String = "",

    @SerializedName("currency")
    @Expose
    val currency: String = "",

    @SerializedName("distance")
    @Expose
    val distance: String = "",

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

    @SerializedName("discount")
    @Expose
    val discount: String = "",

    @SerializedName("timespan")
    @Expose
    val timespan: String = "",

    @SerializedName("storename")
    @Expose
    val storeName: String = "",

    @SerializedName("order_date")
    @Expose
    val order_date: String = "",

    @SerializedName("order_status")
    @Expose
    val orderStatus: String = "",

    @SerializedName("pay_type")
    @Expose
    val payType: String = "",

    @SerializedName("comission")
    @Expose
    val commission: String = "",

    @SerializedName("store_id")
    @Expose
    val store_id  : String = "",

    @SerializedName("storeimage")
    @Expose
    val storeimage  : String = "",

    @SerializedName("points")
    @Expose
    val points  : String = "",

)
