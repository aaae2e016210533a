package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

/**
 * Generic listener that only dismisses the given dialog; it does no other cleanup.
 */
class DialogDismissClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        alertDialog.dismiss()
    }

}
