/*
 * Moves input focus to the fragment's meal price field when clicked.
 */
package com.galnerex.activity

import android.view.View

class FocusMealPriceListener(
    private val fragment: AdminMealFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.txtMealPrice.requestFocus()
    }
}
