/*
 * Holds the reach-store statistic's title, value and goal, all as required text.
 */
package com.dorbevia.delivery.model.statistics

data class ReachStore(
    val goal: String,
    val title: String,
    val value: String
)
