/*
 * Callbacks for the order-history list; a row tap calls showTrackPageOrder.
 */
package com.dorbevia.delivery.ui.orderhistory.interfaces

interface OrderHistoryInterface {
    fun showTrackPage()
    fun showTrackPageOrder(order_id: String)
}
