/*
 * Checked-change handler for chkStockActive. Checking the box blanks txtStockQuantity and shows
 * llstockPriceVisible. Unchecking it hides that layout with INVISIBLE, which still reserves its
 * space.
 */
package com.galnerex.activity

import android.view.View
import android.widget.CompoundButton

class AdminStockFragmentStockActiveCheckedListener(private val fragment: AdminStockFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        AdminStockFragment.log.info("AdminStockFragment-> OnCreateView -> chkStockActive.setOnCheckedChangeListener")
        if (compoundButton.isChecked) {
            fragment.txtStockQuantity.setText("")
            fragment.llstockPriceVisible.visibility = View.VISIBLE
            return
        }
        fragment.llstockPriceVisible.visibility = View.INVISIBLE
    }
}
