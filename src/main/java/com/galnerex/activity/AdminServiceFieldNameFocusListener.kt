/*
 * Click listener that moves input focus to the fragment's name text field.
 */
package com.galnerex.activity

import android.view.View

class AdminServiceFieldNameFocusListener(private val fragment: AdminServiceFieldFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.txtTableName!!.requestFocus()
    }
}
