/*
 * Carries five nullable strings, so any of them may be absent.
 */
package com.dorbevia.delivery.model.support

data class SupportRequest(
    val email: String?,
    val lang: String?,
    val message: String?,
    val mobile: String?,
    val name: String?
)
