/*
 * Wraps exactly one Statistic in an immutable, value-compared record.
 */
package com.dorbevia.delivery.model.statistics

data class StatisticsDetailsResponse(
    val statistic: Statistic
)
