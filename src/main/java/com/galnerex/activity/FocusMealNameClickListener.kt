/*
 * Moves input focus to the meal name field when the view is clicked.
 */
package com.galnerex.activity

import android.view.View

class FocusMealNameClickListener(
    private val fragment: AdminServiceFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.txtMealName.requestFocus()
    }
}
