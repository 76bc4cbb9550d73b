package com.dorbevia.delivery.model.signout

/**
 * Has no properties: only the envelope's code and message of a sign-out reply are read.
 */
class SignOutResponse
