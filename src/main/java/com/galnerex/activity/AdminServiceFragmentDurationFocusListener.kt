/*
 * Moves input focus to the fragment's txtDuration field when clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFragmentDurationFocusListener(private val fragment: AdminServiceFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.txtDuration.requestFocus()
    }
}
