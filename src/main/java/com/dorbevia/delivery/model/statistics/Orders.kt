/*
 * Describes the orders statistic with three non-null texts: title, current value and goal.
 */
package com.dorbevia.delivery.model.statistics

data class Orders(
    val goal: String,
    val title: String,
    val value: String
)
