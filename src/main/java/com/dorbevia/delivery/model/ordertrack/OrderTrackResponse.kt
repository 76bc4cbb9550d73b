/*
 * Holds one order-tracking record that Gson builds from JSON, with each property bound to its wire
 * key by @SerializedName. Every value is a String, including coordinates, totals, fees and times,
 * so callers must parse numbers themselves. Every parameter has a default, so Kotlin also
 * generates a no-argument constructor. When Gson uses it, any key missing from the payload keeps
 * its empty-string or empty-list default.
 */
package com.dorbevia.delivery.model.ordertrack

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OrderTrackResponse(

    @SerializedName("landmark")
    @Expose
    val landmark: String
      = "" ,

    @SerializedName("customer_name")
    @Expose
    val customer_name: String
     = "" ,
    @SerializedName("estimated_delivery_time")
    @Expose
    val estimated_delivery_time: String
    = "" ,
    @SerializedName("estimated_delivery_distance")
    @Expose
    val estimated_delivery_distance: String
    = "" ,

    @SerializedName("rider_poinst")
    @Expose
    val   rider_points: String
       = "" ,
    @SerializedName("grandtotal")
    @Expose
    val grandtotal: String
    = "" ,
    @SerializedName("subtotal")
    @Expose
    val subtotal: String
    = "" ,
    @SerializedName("del_fee")
    @Expose
    val del_fee: String
    = "" ,
    @SerializedName("status")
    @Expose
    val status: String
    = "" ,
    @SerializedName("address")
    @Expose
    val address: String
    = "" ,
    @SerializedName("store_name")
    @Expose
    val store_name: String
     = "" ,
    @SerializedName("order_time")
    @Expose
    val order_time: String
    = "" ,
    @SerializedName("offer")
    @Expose
    val offer: String
      = "" ,
    @SerializedName("order_date")
    @Expose
    val order_date: String
    = "" ,



    @SerializedName("customer_latitude")
    @Expose
    val customer_latitude: String
    = "" ,
    @SerializedName("customer_longitude")
    @Expose
    var customer_longitude: String
     = "" ,


    @SerializedName("store_latitude")
    @Expose
    val store_latitude: String
      = "" ,
    @SerializedName("store_longitude")
    @Expose
    val store_longitude: String
    = "" ,
    @SerializedName("riderlatitude")
    @Expose
    val riderlatitude: String
      = "" ,
    @SerializedName("riderlongitude")
    @Expose
    val riderlongitude: String
    = "" ,

    @SerializedName("store_id")
    @Expose
    val store_id: String
    = "" ,

    @SerializedName("package_name")
    @Expose
    val   package_name: String
       = "" ,

    @SerializedName("payment_status")
    @Expose
    val payment_status: String
    = "" ,

    @SerializedName("package")
    @Expose
    val package_img: String
    = "" ,
    @SerializedName("paytype")
    @Expose
    val paytype: String
     = "" ,

    @SerializedName("paytypewod")
    @Expose
    val paytypewod: String
     = "" ,

    @SerializedName("phonenumber")
    @Expose
    val phonenumber: String
    = "" ,

    @SerializedName("store_number")
    @Expose
    val store_number: String
    = "" ,

    @SerializedName("pickupfrom")
    @Expose
    val pickupfrom: String
    = "" ,
    @SerializedName("items")
    @Expose
    val item: List<itemList>
       = ArrayList()

)
