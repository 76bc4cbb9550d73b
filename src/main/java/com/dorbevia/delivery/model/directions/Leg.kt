package com.dorbevia.delivery.model.directions

/**
 * One leg: its steps, its distance (text shown as is) and its duration (value in seconds).
 */
data class Leg(
    val steps: List<Step>,
    val distance: TextValue,
    val duration: TextValue
)
