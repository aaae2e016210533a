/*
 * Moves input focus to the employee fragment's name field when the bound view is clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminEmployeeNameFocusListener (private val fragment: AdminEmployeeFragment): View.OnClickListener{
    override fun onClick(v: View) {
        fragment.txtEmployeeName.requestFocus()
    }
}
