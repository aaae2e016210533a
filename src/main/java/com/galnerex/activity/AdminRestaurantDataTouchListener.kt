/*
 * Touch listener that hides the soft keyboard whenever its view is touched, getting the input
 * method service through the fragment's activity. requireActivity throws if the fragment is not
 * attached.
 */
package com.galnerex.activity

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

class AdminRestaurantDataTouchListener(private val fragment: AdminRestaurantDataFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        val imm = fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Returning false lets the touch reach other handlers.
        imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        return false
    }
}
