/*
 * Declares a class with no properties, so instances carry no data.
 */
package com.dorbevia.delivery.model.qrpayment

class QRStatusResponse
