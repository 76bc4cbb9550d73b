/*
 * Pairs a nullable numeric code and message with an optional Data payload.
 */
package com.dorbevia.delivery.model.rules

data class RulesResponse(
    val code: Int?,
    val `data`: Data?,
    val message: String?
)
