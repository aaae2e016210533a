package com.galnerex.activity

import android.view.KeyEvent
import android.view.View

/**
 * Stateless, so one shared object serves every view. Keys other than back return false and pass
 * through.
 */
object AdminServiceFragmentKeyListener : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Consume the back key so it does not leave the screen
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
