/*
 * Closes the dialog it was built with when its view is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class CancelAlertDialogListener(val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        this.alertDialog.dismiss()
    }
}
