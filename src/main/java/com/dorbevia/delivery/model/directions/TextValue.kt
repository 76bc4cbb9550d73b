package com.dorbevia.delivery.model.directions

/**
 * A distance or a duration: text to show and its value as a whole number (metres or seconds).
 */
data class TextValue(
    val text: String,
    val value: Int
)
