package com.dorbevia.delivery.base

import android.os.Bundle

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

/**
 * Activity whose layout is given by getLayout and whose views and clicks are bound by ButterKnife.
 */
abstract class BaseActivity : AppCompatActivity() {

    @LayoutRes
    abstract fun getLayout(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(getLayout())
        ButterKnife.bind(this)
    }
}
