/*
 * Click listener that only dismisses the dialog it was given, whichever view is clicked.
 */
package com.dorbevia.delivery.base

import android.app.Dialog
import android.view.View

internal class ShowSuccessToastClickListener1(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
