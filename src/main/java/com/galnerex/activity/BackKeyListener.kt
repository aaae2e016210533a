/*
 * Consumes the back key on the view it is attached to by returning true; every other key returns
 * false for normal handling.
 */
package com.galnerex.activity

import android.view.KeyEvent
import android.view.View

object BackKeyListener : View.OnKeyListener {
    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        val ret: Boolean
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ret = true
        } else {
            ret = false
        }
        return ret
    }
}
