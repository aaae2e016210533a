/*
 * Dismisses the given dialog on click; the report dialog uses it for its Cancel button.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class ReportFragmentDismissClickListener(val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
