/*
 * Click listener that moves input focus to the fragment's enabled switch.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFieldEnabledFocusListener(private val fragment: AdminServiceFieldFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.isTableEnabled.requestFocus()
    }
}
