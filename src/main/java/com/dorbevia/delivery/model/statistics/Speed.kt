/*
 * Describes the speed statistic's title, value and goal, all kept as plain text.
 */
package com.dorbevia.delivery.model.statistics

data class Speed(
    val goal: String,
    val title: String,
    val value: String
)
