/*
 * Callback that checkToken in QRWebAppInterface calls when page script requests a check.
 */
package com.dorbevia.delivery.ui.payment.interface_

interface QRWebTokenReceiver {
    fun onCheck()
}
