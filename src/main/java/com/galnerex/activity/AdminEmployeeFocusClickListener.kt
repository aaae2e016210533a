/*
 * Moves input focus to the fragment's llisEnable view when the attached view is clicked.
 */
package com.galnerex.activity

import android.view.View

class AdminEmployeeFocusClickListener(private val fragment: AdminEmployeeFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.llisEnable.requestFocus()
    }
}
