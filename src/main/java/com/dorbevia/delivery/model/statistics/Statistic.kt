/*
 * Groups six statistic values into one immutable record, compared by value.
 */
package com.dorbevia.delivery.model.statistics

data class Statistic(
    val accepted_order: AcceptedOrder,
    val delivery_time: DeliveryTime,
    val distance: Distance,
    val orders: Orders,
    val reach_store: ReachStore,
    val speed: Speed
)
