/*
 * Shows the registration layout; tapping the navigateLogin view just performs back navigation,
 * returning to the previous screen.
 */
package com.dorbevia.delivery.ui.register.activity

import butterknife.OnClick

import com.dorbevia.delivery.R
import com.dorbevia.delivery.base.BaseActivity

class RegisterActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_register
    }

    /**
     * listener for navigateLogin
     */
    @OnClick(R.id.navigateLogin)
    fun navigateLogin() {
        // Uses back navigation rather than launching a new login screen.
        onBackPressed()
    }

}
