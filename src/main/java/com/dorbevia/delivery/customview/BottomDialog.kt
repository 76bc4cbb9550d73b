package com.dorbevia.delivery.customview

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

/**
 * A plain dialog without a title that sits at the bottom of the screen at full width.
 */
class BottomDialog(context: Context) : Dialog(context) {

    init {
        // requestWindowFeature must run before any content is set, so it runs in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onStart() {
        super.onStart()
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window!!.setGravity(Gravity.BOTTOM)
    }
}
