package com.dorbevia.delivery.util

object CommonStrings {

    // Item 0 of the vehicle_type_array resource: the spinner's "nothing chosen" entry.
    const val CHOOSE_VEHICLE_TYPE = "Choose Vehicle Type"

    // The server's message for an expired session token.
    const val TOKEN_EXPIRED = "Token Expired"

    // The email and display name last sent in a profile update.
    @JvmField
    var LOCAL_EMAIL: String = ""

    /**
     * Any code can overwrite these at any time, so they hold only what was last assigned here.
     */
    @JvmField
    var LOCAL_USER_NAME: String = ""
}
