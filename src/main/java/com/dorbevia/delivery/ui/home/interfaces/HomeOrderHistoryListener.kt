/*
 * Callbacks that open the tracking page, with or without order details.
 */
package com.dorbevia.delivery.ui.home.interfaces

interface HomeOrderHistoryListener {

    fun showTrackPageOrder(orderId: String, storeImg: String, storeName: String, order_date: String, price: String)

    fun showTrackPage()

}
