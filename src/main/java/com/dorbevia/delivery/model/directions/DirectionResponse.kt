package com.dorbevia.delivery.model.directions

/**
 * Route directions for an order, not wrapped in the code/message envelope. Property names match
 * the JSON keys.
 */
data class DirectionResponse(
    val routes: List<Route>
)
