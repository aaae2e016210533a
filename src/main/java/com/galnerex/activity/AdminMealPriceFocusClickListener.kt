/*
 * Moves input focus to the fragment's price field on click; the field must be non-null.
 */
package com.galnerex.activity

import android.view.View

class AdminMealPriceFocusClickListener(private val fragment: AdminMealFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.edt_add_price!!.requestFocus()
    }
}
