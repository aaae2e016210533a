package com.galnerex.activity

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard on any touch. Flag 2 is HIDE_NOT_ALWAYS.
 */
class AdminStockFragmentKeyboardTouch(private val fragment: AdminStockFragment) : View.OnTouchListener {
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        (fragment.requireActivity().getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 2)
        // The touch is not consumed, so the view still handles it.
        return false
    }
}
