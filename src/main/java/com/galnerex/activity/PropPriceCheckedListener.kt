/*
 * Shows the property price row while the box is checked and hides it otherwise. Because INVISIBLE
 * is used, the hidden row still takes up its space in the layout.
 */
package com.galnerex.activity

import android.view.View
import android.widget.CompoundButton

class PropPriceCheckedListener (
    private val fragment: AdminMealFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
        if (v.isChecked()) {
            fragment.ll_prop_price.setVisibility(View.VISIBLE)
        } else {
            fragment.ll_prop_price.setVisibility(View.INVISIBLE)
        }
    }
}
