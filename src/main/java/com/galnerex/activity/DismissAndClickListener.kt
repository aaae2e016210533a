/*
 * Closes the dialog and then triggers the given button's own click handling.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button

class DismissAndClickListener(private val dialog: AlertDialog, private val button: Button) : View.OnClickListener {
    override fun onClick(view: View) {
        // The dialog is dismissed first, so whatever the button's listener shows appears after the
        // dialog has closed.
        dialog.dismiss()
        button.performClick()
    }
}
