/*
 * Hides the soft keyboard for the touched view's window on every touch. Returning false leaves the
 * touch unconsumed, so the view still handles it as usual.
 */
package com.galnerex.activity

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

// Remove keyboard after touching elsewhere
class KeyboardHideTouchListener(private val order: CashRegisterQuickOrder) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val inputMethodManager = order.activity!!.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
        )
        return false
    }
}
