package com.dorbevia.delivery.model.directions

/**
 * One route; its legs run from point to point in order.
 */
data class Route(
    val legs: List<Leg>
)
