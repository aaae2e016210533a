/*
 * Hides the soft keyboard on any touch of the attached view, using the input method service of the
 * management's host activity.
 */
package com.galnerex.activity

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class CashRegisterAdressManagementHideKeyboardTouchListener(private val management: CashRegisterAdressManagement) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent?): Boolean {
        val imm = management.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
        return false
    }
}
