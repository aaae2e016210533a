package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

/**
 * General button handler that only dismisses the dialog it was given.
 */
class DismissDialogClickListener internal constructor(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }

}
