/*
 * Holds a response with a nullable code and untyped data list, and a required message.
 */
package com.dorbevia.delivery.model.ordertrack

data class RetryCardResponse(
        val code: Int?,
        val data: List<Any>?,
        val message: String
)
