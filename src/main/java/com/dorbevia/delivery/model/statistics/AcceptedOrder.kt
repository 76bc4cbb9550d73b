/*
 * Describes the accepted-orders statistic as three required texts: title, value and goal.
 */
package com.dorbevia.delivery.model.statistics

data class AcceptedOrder(
    val goal: String,
    val title: String,
    val value: String
)
