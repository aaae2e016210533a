/*
 * Hides the soft keyboard on each touch, using the touched view's window token. Returning false
 * leaves the event unconsumed, so the view still handles it normally.
 */
package com.galnerex.activity

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class AdminMealFragmentHideKeyboardTouchListener(private val fragment: AdminMealFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val imm = fragment.requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        return false
    }
}
