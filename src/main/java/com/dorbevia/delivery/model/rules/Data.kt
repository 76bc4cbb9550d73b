/*
 * Holds one rules text that may be null and has no default value.
 */
package com.dorbevia.delivery.model.rules

data class Data(
    val rules: String?
)
