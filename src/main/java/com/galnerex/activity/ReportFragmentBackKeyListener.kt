/*
 * Lets the back key close the report detail view by clicking the fragment's back button; otherwise
 * the key passes on to other handlers.
 */
package com.galnerex.activity

import android.view.KeyEvent
import android.view.View

internal class ReportFragmentBackKeyListener(private val fragment: ReportFragment) :
    View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down acts, so one press clicks the back button once rather than again on
        // key-up.
        if (event!!.action == KeyEvent.ACTION_DOWN) when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (fragment.llReportDetail!!.visibility == View.VISIBLE) {
                    fragment.btnBack!!.performClick()
                    return true
                }
            }
        }

        // Returns false otherwise, so the back key is not consumed here.
        return false
    }
}
