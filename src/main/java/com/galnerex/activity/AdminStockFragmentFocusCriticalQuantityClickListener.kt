/*
 * Moves input focus to the critical stock quantity field of the stock fragment when clicked.
 */
package com.galnerex.activity

import android.view.View

internal class AdminStockFragmentFocusCriticalQuantityClickListener(val fragment: AdminStockFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.txtCriticalStockQuantity.requestFocus()
    }
}
