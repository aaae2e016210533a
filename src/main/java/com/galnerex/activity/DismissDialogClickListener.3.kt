package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

/**
 * Closes the given dialog on any click, and does nothing else.
 */
internal class DismissDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
