package com.dorbevia.delivery.model.profile

/**
 * Has no properties: only the envelope's code and message of a profile update reply are read.
 */
class ProfileResponse
