/*
 * Touch listener that sets txtCriticalStockQuantity to activated and fully opaque on every touch
 * event it receives.
 */
package com.galnerex.activity

import android.view.MotionEvent
import android.view.View

class AdminStockFragmentCriticalStockTouch(private val fragment: AdminStockFragment) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        AdminStockFragment.log.info("AdminStockFragment->  OnCreateView ->txtCriticalStockQuantity.setOnTouchListener")
        fragment.txtCriticalStockQuantity.isActivated = true
        fragment.txtCriticalStockQuantity.alpha = 1.0f
        // Returning false leaves the event unconsumed, so the field still handles the touch
        // itself.
        return false
    }
}
