/*
 * Shows or hides the ll_prop_price layout so that it follows the checked state of the compound
 * button.
 */
package com.galnerex.activity

import android.view.View
import android.widget.CompoundButton

class AdminServiceFragmentPropPriceCheckListener(private val fragment: AdminServiceFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // INVISIBLE keeps the layout's space, so the surrounding views do not shift.
        if (compoundButton.isChecked)
            fragment.ll_prop_price.visibility = View.VISIBLE
        else
            fragment.ll_prop_price.visibility = View.INVISIBLE
    }
}
