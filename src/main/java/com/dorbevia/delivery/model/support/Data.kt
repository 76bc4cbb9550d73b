/*
 * Holds an email string and a phone string, neither nullable.
 */
package com.dorbevia.delivery.model.support

data class Data(
    val email: String,
    val phone: String
)
