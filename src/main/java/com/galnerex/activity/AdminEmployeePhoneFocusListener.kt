/*
 * Moves input focus to the employee fragment's first phone field when the bound view is clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminEmployeePhoneFocusListener(private val fragment:AdminEmployeeFragment):View.OnClickListener {
    override fun onClick(v: View) {
        fragment.txtEmployeePhone1.requestFocus()
    }
}
