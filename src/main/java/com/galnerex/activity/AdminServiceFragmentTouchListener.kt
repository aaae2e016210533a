package com.galnerex.activity

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class AdminServiceFragmentTouchListener(private val fragment: AdminServiceFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        //getting the reference for input method...
        val imm = fragment.requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

        //removing keypad from the window at visible state...
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

        // Returning false leaves the touch unconsumed, so the view still gets its normal handling
        // after the keypad is hidden.
        return false
    }
}
