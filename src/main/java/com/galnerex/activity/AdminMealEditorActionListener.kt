/*
 * Editor-action handler that always returns false, so every action keeps the widget's default
 * handling.
 */
package com.galnerex.activity

import android.view.KeyEvent
import android.widget.TextView

object AdminMealEditorActionListener : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return false
    }

}
