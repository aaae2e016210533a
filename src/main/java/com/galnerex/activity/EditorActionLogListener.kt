package com.galnerex.activity

import android.view.KeyEvent
import android.widget.TextView

// Leaves editor actions to the default handling
internal object EditorActionLogListener : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false leaves the action unhandled, so the default IME behaviour still runs.
        return false
    }
}
