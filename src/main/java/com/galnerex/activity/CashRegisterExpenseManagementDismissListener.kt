/*
 * Closes the dialog it is attached to; the expense filter dialog uses it for its cancel button.
 */
package com.galnerex.activity

import android.content.DialogInterface

object CashRegisterExpenseManagementDismissListener : DialogInterface.OnClickListener {
    public override fun onClick(dialog:DialogInterface, which:Int) {
        val log = CashRegisterExpenseManagement.log
        dialog.dismiss()
    }
}
