/*
 * Asks the user to confirm cancelling the active order in a two-button dialog sized by
 * AppData.screenSize. OK hands off to ConfirmOrderDeletionListener, which deletes the order and
 * closes the dialog only if that succeeds. Cancel just dismisses the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData

class CancelOrderListener(val orders: CashRegisterActiveOrders) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterActiveOrders.log.info("CashRegisterActiveOrders-> btnCancelOrderActive.setOnClickListener")
        val alertDialogBuilder = AlertDialog.Builder(orders.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        val layout: View
        // Screen sizes below 9 get the compact layout and 9 or above the big one. Both layouts
        // must contain txtMessage, confirm_button and cancel_button, or the casts below fail.
        if (AppData.screenSize < 9) {
            layout = orders.layoutInflater.inflate(R.layout.dialog_2button, null)
        } else {
            layout = orders.layoutInflater.inflate(R.layout.dialog_2button_big, null)
        }
        alertDialogBuilder.setView(layout)
        val txtMessage = layout.findViewById(R.id.txtMessage) as TextView
        val btnConfirm = layout.findViewById(R.id.confirm_button) as Button
        val btnCancel = layout.findViewById(R.id.cancel_button) as Button
        btnConfirm.text = LoginActivity.getStringResources().getString(R.string.ok)
        btnCancel.text = LoginActivity.getStringResources().getString(R.string.cancel)
        txtMessage.text = LoginActivity.getStringResources().getString(R.string.Alert_Cancel_Message2)

        val alertDialog = alertDialogBuilder.create()
        // Not cancelable, so neither Back nor a touch outside closes it; only the two buttons do.
        alertDialog.setCancelable(false)
        btnConfirm.setOnClickListener( ConfirmOrderDeletionListener(orders, alertDialog))
        btnCancel.setOnClickListener( CancelAlertDialogListener(alertDialog))
        alertDialog.show()
    }
}
