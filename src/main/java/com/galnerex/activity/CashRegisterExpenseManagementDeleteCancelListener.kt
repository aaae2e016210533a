/*
 * Takes no action on click and only reads the shared logger; the delete dialog closes on its own.
 */
package com.galnerex.activity

import android.content.DialogInterface

object CashRegisterExpenseManagementDeleteCancelListener : DialogInterface.OnClickListener {
    public override fun onClick(dialog:DialogInterface?, which:Int) {
        val log = CashRegisterExpenseManagement.log
    }
}
