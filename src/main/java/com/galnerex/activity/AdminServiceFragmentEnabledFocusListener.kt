/*
 * Moves input focus to the fragment's chkEnabled view when clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFragmentEnabledFocusListener(private val fragment: AdminServiceFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.chkEnabled.requestFocus()
    }
}
