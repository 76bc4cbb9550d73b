package com.dorbevia.delivery.model.directions

/**
 * One step, drawn from its encoded polyline.
 */
data class Step(
    val polyline: EncodedPolyline
)
