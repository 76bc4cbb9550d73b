package com.dorbevia.delivery.model.topup

/**
 * Has no properties: only the envelope's code and message of a top-up status reply are read.
 */
class QRTopUpStatusResponse
