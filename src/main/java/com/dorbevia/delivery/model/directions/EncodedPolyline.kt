package com.dorbevia.delivery.model.directions

/**
 * points holds the path in the encoded polyline format that TrackActivity's decodePolyline reads.
 */
data class EncodedPolyline(
    val points: String
)
