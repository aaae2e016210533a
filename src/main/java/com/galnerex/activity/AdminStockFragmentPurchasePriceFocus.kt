/*
 * Click listener that moves input focus to the fragment's txtMealPurchasePriceStock field.
 */
package com.galnerex.activity

import android.view.View

class AdminStockFragmentPurchasePriceFocus(private val fragment: AdminStockFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.txtMealPurchasePriceStock.requestFocus()
    }
}
