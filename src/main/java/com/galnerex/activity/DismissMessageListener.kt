/*
 * Closes the given message dialog when the attached view is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class DismissMessageListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
