/*
 * Holds the distance statistic's title, value and goal, kept as text, not numbers.
 */
package com.dorbevia.delivery.model.statistics

data class Distance(
    val goal: String,
    val title: String,
    val value: String
)
