/*
 * Treats hover movement as user activity by refreshing the shared last-click time that the idle
 * check measures from.
 */
package com.galnerex.activity

import android.view.MotionEvent
import android.view.View

object CashRegisterActiveOrdersHoverListener : View.OnHoverListener {
    override fun onHover(v: View, event: MotionEvent): Boolean {
        // notify that user is still active
        if (event.action == MotionEvent.ACTION_HOVER_MOVE) {
            CashRegisterActivity.lastClickTime = System.currentTimeMillis()
        }
        // Returning false leaves the hover event unconsumed.
        return false
    }
}
