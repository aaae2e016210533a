/*
 * Print button of a popup: starts the print task for order.carServiceObj and then closes the
 * popup.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class PopupPrintClickListener(private val order: CashRegisterCarWashOrder, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("btnPopupPrint.setOnClickListener")
        // Print
        order.AsyncTaskPrint(order.carServiceObj).execute()
        // Closes the popup once execute() has returned.
        dialog.dismiss()
    }
}
