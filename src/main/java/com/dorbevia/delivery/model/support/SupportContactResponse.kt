/*
 * Pairs an integer code and a message with a non-null Data record.
 */
package com.dorbevia.delivery.model.support

data class SupportContactResponse(
    val code: Int,
    val data: Data,
    val message: String
)
