/*
 * Touch listener that logs each touch and sets txtMealPurchasePriceStock to activated and fully
 * opaque.
 */
package com.galnerex.activity

import android.view.MotionEvent
import android.view.View

class AdminStockFragmentPurchasePriceTouch(private val fragment: AdminStockFragment) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        AdminStockFragment.log.info("AdminStockFragment->  OnCreateView -> txtMealPurchasePriceStock.setOnTouchListener")
        fragment.txtMealPurchasePriceStock.isActivated = true
        fragment.txtMealPurchasePriceStock.alpha = 1.0f
        // Returning false leaves the touch unconsumed, so the field still handles it and can take
        // focus.
        return false
    }
}
