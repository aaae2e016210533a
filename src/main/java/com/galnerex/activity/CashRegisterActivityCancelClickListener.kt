/*
 * Writes a debug line through the activity's shared logger, then dismisses the supplied dialog
 * when the attached view is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class CashRegisterActivityCancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        CashRegisterActivity.log.debug("Button.setOnClickListener:showStartOrEndOfDayDialog->btnCancel")
        dialog.dismiss()
    }
}
