/*
 * Callbacks a rider screen implements for toasts, errors and loading; showError takes a resource
 * id or text.
 */
package com.dorbevia.delivery.base

interface RiderBaseView {
    fun showToast(msg: String)

    fun showError(msg: Int)

    fun showError(msg: String?)

    fun showLoadingView()

    fun hideLoadingView()
}
