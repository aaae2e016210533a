/*
 * Stores the current time in CashRegisterActivity.lastClickTime on every hover move over a pager
 * item, and never consumes the event.
 */
package com.galnerex.activity

import android.view.MotionEvent
import android.view.View

object ActiveOrderSamplePagerItemHoverListener : View.OnHoverListener {
    override fun onHover(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_HOVER_MOVE) {
            CashRegisterActivity.lastClickTime = System.currentTimeMillis()
        }
        return false
    }
}
