/*
 * Moves input focus to the fragment's meal name field when clicked.
 */
package com.galnerex.activity

import android.view.View

class FocusMealNameListener(
    private val fragment: AdminMealFragment
) : View.OnClickListener {
    override fun onClick(arg0: View) {
        fragment.txtMealName.requestFocus()
    }
}
