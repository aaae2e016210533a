/*
 * Dismisses the supplied dialog when the attached view is clicked, nothing else.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class CashRegisterActivityDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
