/*
 * Moves input focus to the employee fragment's first address field when the bound view is clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminEmployeeAddress1FocusListener(private val fragment:AdminEmployeeFragment):View.OnClickListener {
    override fun onClick(v: View) {
        fragment.txtEmployeeAddress1.requestFocus()
    }
}
