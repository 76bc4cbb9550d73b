/*
 * Gives the delivery-time statistic a title, value and goal, all held as text.
 */
package com.dorbevia.delivery.model.statistics

data class DeliveryTime(
    val goal: String,
    val title: String,
    val value: String
)
