/*
 * Moves input focus to the fragment's birth date layout when the bound view is clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminEmployeeBirthDateFocusListener(private val fragment:AdminEmployeeFragment):View.OnClickListener {
    override fun onClick(v: View) {
        fragment.llEmployeeBirthDate.requestFocus()
    }
}
