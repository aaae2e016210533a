/*
 * Closes the start-or-end-of-day dialog without acting, after logging the cancel press.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class CashRegisterCancelClickListener(
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterActivity.log.debug("Button.setOnClickListener:showStartOrEndOfDayDialog->btnCancel")
        dialog.dismiss()
    }
}
