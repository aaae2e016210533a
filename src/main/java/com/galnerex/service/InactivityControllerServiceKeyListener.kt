/*
 * Shows a short toast whenever a key is released on the view it is attached to. Returning false
 * leaves every key event unconsumed.
 */
package com.galnerex.service

import android.view.KeyEvent
import android.view.View
import android.widget.Toast

class InactivityControllerServiceKeyListener(private val service: InactivityControllerService) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP) {
            Toast.makeText(service.applicationContext, "asdadsd", Toast.LENGTH_SHORT).show()

        }
        return false
    }
}
