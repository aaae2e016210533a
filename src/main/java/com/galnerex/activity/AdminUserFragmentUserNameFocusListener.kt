/*
 * Moves input focus to the user name field when the bound view is clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminUserFragmentUserNameFocusListener(
    private val fragment: AdminUserFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.txtUserName.requestFocus()
    }
}
