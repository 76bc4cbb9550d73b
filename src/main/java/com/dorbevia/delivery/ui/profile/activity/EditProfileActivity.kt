package com.dorbevia.delivery.ui.profile.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dorbevia.delivery.R
import com.dorbevia.delivery.ui.profile.fragment.EditProfileFragment

class EditProfileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_profile_main)
        // Only the first creation adds the fragment, since after recreation the fragment manager
        // restores it and a second replace would rebuild it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.root_container, EditProfileFragment())
                .commitAllowingStateLoss()
        }
    }

    /**
     * The fragment's photo picker asks for the camera through this activity; the answer goes back
     * to the fragment, which opens the camera once it is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
    }
}
