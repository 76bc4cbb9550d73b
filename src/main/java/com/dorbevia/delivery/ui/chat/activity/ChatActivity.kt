/*
 * Shows the chat screen from the activity_chat layout, and its back container sends the user to
 * the previous screen through the normal back handling.
 */
package com.dorbevia.delivery.ui.chat.activity

import android.os.Bundle
import android.widget.LinearLayout

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.RiderBaseActivity

class ChatActivity : RiderBaseActivity() {

    override fun setLayout(): Int {

        return R.layout.activity_chat
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<LinearLayout>(R.id.llBackContainer).setOnClickListener {
            onBackPressed()
        }
    }
}
