/*
 * Shows the card screen from the layout returned by setLayout and attaches a click listener to its
 * add-card text button.
 */
package com.dorbevia.delivery.ui.topup.activity

import android.os.Bundle
import android.widget.TextView

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity

class CardActivity : RiderBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initFunction()
    }
    fun initFunction(){
        val btn:TextView = findViewById(R.id.tv_btn_add_card)
        btn.setOnClickListener {

        }
    }


    override fun setLayout(): Int {
        return R.layout.activty_card
    }

}
