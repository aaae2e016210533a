/*
 * Toggles no-password mode. Ticking it hides the password row with GONE, so the row takes no
 * space, and sets isNoPass; the add-user button reads isNoPass to skip password validation and
 * store an empty password.
 */
package com.galnerex.activity

import android.view.View
import android.widget.CompoundButton

class AdminUserFragmentNoPasswordCheckListener(
    private val fragment: AdminUserFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            fragment.llUserPassword.visibility = View.GONE
            fragment.isNoPass = true
        } else {
            fragment.llUserPassword.visibility = View.VISIBLE
            fragment.isNoPass = false
        }
    }
}
