/*
 * Editor action listener that returns false for every action, so default handling still runs.
 */
package com.galnerex.activity

import android.view.KeyEvent
import android.widget.TextView

object AdminRestaurantDataEditorActionListener : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return false
    }
}
