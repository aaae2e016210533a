/*
 * Click listener that moves input focus to the fragment's detail text field.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFieldDetailFocusListener(private val fragment: AdminServiceFieldFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.txtTableDetail.requestFocus()
    }
}
