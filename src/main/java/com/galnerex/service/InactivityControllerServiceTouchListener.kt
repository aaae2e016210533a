/*
 * Stamps CashRegisterActivity.lastClickTime with the current time on every touch. It returns false
 * so the touch still reaches the view.
 */
package com.galnerex.service

import android.view.MotionEvent
import android.view.View
import com.galnerex.activity.CashRegisterActivity

object InactivityControllerServiceTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        CashRegisterActivity.lastClickTime = System.currentTimeMillis()
        return false
    }
}
