/*
 * Click handler that moves input focus to the fragment's password field.
 */
package com.galnerex.activity

import android.view.View

class FocusPasswordClickListener(private val fragment: AdminUserFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.txtUserPassword.requestFocus()
    }
}
