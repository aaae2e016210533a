/*
 * Dismisses the given AlertDialog when the view it is attached to is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class DialogDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
