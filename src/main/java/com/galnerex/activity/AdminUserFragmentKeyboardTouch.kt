/*
 * Touch listener for AdminUserFragment that hides the soft keyboard through the activity's
 * InputMethodManager, using the window token of the touched view.
 */
package com.galnerex.activity

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard on touch without consuming the event.
 */
class AdminUserFragmentKeyboardTouch(private val fragment: AdminUserFragment) : View.OnTouchListener {
    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        (fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        return false
    }
}
