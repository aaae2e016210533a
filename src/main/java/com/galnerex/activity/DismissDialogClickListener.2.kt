package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

/**
 * Only closes the given dialog and changes no other state.
 */
class DismissDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
