/*
 * Moves input focus to the fragment's unit type spinner when clicked.
 */
package com.galnerex.activity

import android.view.View

class FocusUnitTypeListener (
    private val fragment: AdminMealFragment
) : View.OnClickListener{
    override fun onClick(v: View) {
        fragment.spnUnitType.requestFocus()
    }
}
