/*
 * Hides the soft keyboard whenever the bound view gets a touch event. The input method service is
 * reached through the fragment's activity, and requireActivity throws if the fragment is not
 * attached.
 */
package com.galnerex.activity

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class AdminEmployeeTouchListener(private val fragment:AdminEmployeeFragment):View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Hide the soft keyboard when the view is touched
        val inputManager = fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false
    }

}
