/*
 * One shared instance that, on each hover move, sets CashRegisterActivity.lastClickTime to the
 * current time. It returns false so hover handling continues.
 */
package com.galnerex.activity

import android.view.MotionEvent
import android.view.View

object HoverLastClickListener : View.OnHoverListener {

    override fun onHover(v: View, event: MotionEvent): Boolean {
        if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
            CashRegisterActivity.lastClickTime = System.currentTimeMillis()
        }
        return false
    }
}
