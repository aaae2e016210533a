/*
 * Hides the soft keyboard whenever the view it is attached to is touched, using that view's window
 * token.
 */
package com.galnerex.activity

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class CashRegisterExpenseManagementHideKeyboardListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : View.OnTouchListener {
    public override fun onTouch(v:View?, event:MotionEvent?):Boolean {
        val imm=cashRegisterExpenseManagement.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v!!.windowToken,InputMethodManager.HIDE_NOT_ALWAYS)
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false
    }
}
