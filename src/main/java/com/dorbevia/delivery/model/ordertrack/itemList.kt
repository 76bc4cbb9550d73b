/*
 * Describes one ordered product as text fields plus its option groups, each a prodOption carrying
 * its own extras; every field has a default, so a missing key keeps it.
 */
package com.dorbevia.delivery.model.ordertrack

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Quantity and both prices are strings, so any arithmetic on them needs parsing first.
 */
data class itemList(
        @Expose
        @SerializedName("productname")
        val productname: String = "",
        @Expose
        @SerializedName("price")
        val price: String = "",
        @Expose
        @SerializedName("prod_price")
        val prod_price: String = "",
        @Expose
        @SerializedName("quantity")
        val quantity: String = "",
        @Expose
        @SerializedName("instruction")
        val instruction: String = "",
        @Expose
        @SerializedName("product_image")
        val product_image: String = "",
        @Expose
        @SerializedName("productoption")
        val productoption: MutableList<prodOption> = mutableListOf()
)
