/*
 * A MotionLayout that drives its animation from its parent drawer: once attached to a DrawerLayout
 * it registers itself as a listener. Each slide offset, from 0 when closed to 1 when open, becomes
 * the motion progress.
 */
package com.dorbevia.delivery.util

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.drawerlayout.widget.DrawerLayout

class DrawerContent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr), DrawerLayout.DrawerListener {

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        progress = slideOffset
    }

    override fun onDrawerClosed(drawerView: View) {

    }

    override fun onDrawerOpened(drawerView: View) {

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? DrawerLayout)?.addDrawerListener(this)
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

}
