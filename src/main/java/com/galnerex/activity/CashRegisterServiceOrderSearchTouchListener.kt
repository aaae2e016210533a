/*
 * Hides the soft keyboard whenever the search view is touched.
 */
package com.galnerex.activity

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class CashRegisterServiceOrderSearchTouchListener(
    private val order: CashRegisterServiceOrder
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val imm = order.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs after the keyboard is hidden.
        return false
    }
}
