/*
 * Guards order cancellation. On click it checks whether the logged-in user holds the cancel-orders
 * authorization. If so, it opens a confirmation dialog whose positive button hands off to
 * DeleteOrderDialogListener; otherwise it shows a toast. The dialog layout depends on
 * AppData.screenSize: smaller screens get a custom title view and larger ones the builder's plain
 * title.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class CancelOrderClickListener(private val order: CashRegisterCarWashOrder) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> btnCancelOrderActive.setOnClickListener (Service Order Canceled)")
        // Checked on every click against AppData.user.id, so a change of logged-in user takes
        // effect on the next tap.
        val isAuthorized = order.userService.isUserAuthorized(Constants.UserAuthorizations.CANCEL_ORDERS.code, AppData.user.id)
        if (isAuthorized) {
            // Below 9.0, e.g. 8.0, the compact layout with a centered bold TextView title is
            // built; 9.0 and above uses the standard title.
            if (AppData.screenSize < 9.0) {
                val alertDialog = AlertDialog.Builder(order.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                val titleView = TextView(order.context)
                titleView.text = order.getString(R.string.Alert_Cancel_Title)
                titleView.gravity = Gravity.CENTER
                titleView.textSize = 18f
                titleView.setTypeface(null, Typeface.BOLD)

                alertDialog.setCustomTitle(titleView)
                alertDialog.setMessage(order.getString(R.string.Alert_Cancel_Message2))

                // Both layouts confirm with DeleteOrderDialogListener; the negative button only
                // closes the dialog.
                alertDialog.setPositiveButton(order.getString(android.R.string.ok), DeleteOrderDialogListener(order))
                alertDialog.setNegativeButton(order.getString(android.R.string.cancel), null)

                val dialog3 = alertDialog.create()
                dialog3.show()
            } else {
                val alertDialog = AlertDialog.Builder(order.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                alertDialog.setTitle(order.getString(R.string.Alert_Cancel_Title))
                alertDialog.setMessage(order.getString(R.string.Alert_Cancel_Message2))
                // Uses the platform yes/no resource ids directly, where the compact branch uses
                // ok/cancel strings.
                alertDialog.setPositiveButton(android.R.string.yes, DeleteOrderDialogListener(order))
                alertDialog.setNegativeButton(android.R.string.no, null)
                alertDialog.show()
            }
        } else {
            Toast.makeText(order.requireContext(), order.getString(R.string.Toast4), Toast.LENGTH_LONG).show()
        }
    }
}
