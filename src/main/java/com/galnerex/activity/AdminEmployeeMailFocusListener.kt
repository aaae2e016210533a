/*
 * Moves input focus to the employee fragment's mail field when the bound view is clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminEmployeeMailFocusListener(private val fragment:AdminEmployeeFragment):View.OnClickListener {
    override fun onClick(v: View) {
        fragment.txtEmployeeMail.requestFocus()
    }
}
