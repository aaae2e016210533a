/*
 * Moves input focus to the fragment's unit type spinner when the attached view is clicked.
 */
package com.galnerex.activity

import android.view.View

internal class RequestUnitTypeFocusClickListener(private val fragment: AdminServiceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.spnUnitType.requestFocus()
    }
}
