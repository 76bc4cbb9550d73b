/*
 * Callbacks that open the tracking page for one order id or in general.
 */
package com.dorbevia.delivery.ui.home.interfaces

interface HomeOrderNewListener{

    fun showTrackPageOrder(order_id: String)

    fun showTrackPage()


}
