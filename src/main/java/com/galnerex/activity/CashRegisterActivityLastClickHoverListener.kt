/*
 * Updates CashRegisterActivity.lastClickTime to the current time on hover-move events. It returns
 * false so the event still propagates.
 */
package com.galnerex.activity

import android.view.MotionEvent
import android.view.View

object CashRegisterActivityLastClickHoverListener : View.OnHoverListener {
    override fun onHover(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_HOVER_MOVE) {
            CashRegisterActivity.lastClickTime = System.currentTimeMillis()
        }
        return false
    }
}
