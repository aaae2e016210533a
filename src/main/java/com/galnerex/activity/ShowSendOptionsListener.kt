/*
 * Offers two ways to send the selected order and does nothing when no order is selected. The local
 * copy of orders.orderselected is checked once and passed to both listeners. They therefore work
 * on the order that was selected when the dialog opened.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData

class ShowSendOptionsListener(val orders : CashRegisterActiveOrders) : View.OnClickListener {

    override fun onClick(v: View) {
        val orderselected = orders.orderselected
        if (orderselected != null) {
            val alertDialogBuilder = AlertDialog.Builder(orders.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            val layout: View
            if (AppData.screenSize < 9) {
                layout = orders.layoutInflater.inflate(R.layout.dialog_2button, null)
            } else {
                layout = orders.layoutInflater.inflate(R.layout.dialog_2button_big, null)
            }

            alertDialogBuilder.setView(layout)
            val txtMessage = layout.findViewById<TextView>(R.id.txtMessage)!!
            val btnConfirm = layout.findViewById<Button>(R.id.confirm_button)!!
            val btnCancel = layout.findViewById<Button>(R.id.cancel_button)!!
            // The confirm button leads to SendOrderSmsListener. The cancel button is reused for
            // other report types and leads to CashRegisterActiveOrdersShareClickListener.
            btnConfirm.text = "SMS/WhatsApp"
            btnCancel.text = LoginActivity.getStringResources().getString(R.string.reportOtherTypes)
            txtMessage.text = orders.getString(R.string.report14)
            val alertDialog = alertDialogBuilder.create()
            btnConfirm.setOnClickListener( SendOrderSmsListener(orders, alertDialog, orderselected))
            btnCancel.setOnClickListener( CashRegisterActiveOrdersShareClickListener(orders, alertDialog, orderselected))
            alertDialog.show()
        }
    }
}
