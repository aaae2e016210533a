package com.galnerex.activity

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard on touch (HIDE_NOT_ALWAYS) without consuming the event.
 */
class AdminUserFragmentKeyboardTouch(private val fragment: AdminUserFragment) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        (fragment.requireActivity().getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 2)
        return false
    }
}
