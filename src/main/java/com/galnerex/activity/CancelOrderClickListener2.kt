/*
 * Asks for confirmation before cancelling the quick order, with one of two alert dialogs chosen by
 * AppData.screenSize. Below 9, a themed dialog with a custom title is built and OK goes to
 * CancelOrderConfirmSmallListener. From 9 up, a plain dialog is shown and its positive button runs
 * CancelOrderConfirmListener, which resets the payment state and clears the order.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData

class CancelOrderClickListener2( val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (AppData.screenSize < 9) {
            val builder = AlertDialog.Builder(
                order.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert
            )
            // A TextView is used as the title so it can be centred, 18sp and bold.
            val titleText = TextView(order.context)
            titleText.text = order.getString(R.string.Alert_Cancel_Title)
            titleText.gravity = Gravity.CENTER
            titleText.textSize = 18f
            titleText.setTypeface(null, Typeface.BOLD)
            builder.setCustomTitle(titleText)
            builder.setMessage(order.getString(R.string.Alert_Cancel_Message))
            builder.setPositiveButton(
                order.getString(android.R.string.ok), com.galnerex.activity.CancelOrderConfirmSmallListener(order)
            )
            builder.setNegativeButton(
                order.getString(android.R.string.cancel), com.galnerex.activity.CancelDialogSmallListener
            )
            builder.create().show()
        } else {
            // This is logged when the dialog is built, before the user has picked either button.
            CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> btnCancelOrderSummary.setOnClickListener -> Order Canceled")
            val builder = AlertDialog.Builder(order.getContext())
            builder.setTitle(order.getString(R.string.Alert_Cancel_Title))
            builder.setMessage(order.getString(R.string.Alert_Cancel_Message))
            // Yes runs the cancel itself; the No button is handed to CancelDialogBigListener.
            builder.setPositiveButton(android.R.string.yes, CancelOrderConfirmListener(order))
            builder.setNegativeButton(android.R.string.no, CancelDialogBigListener)
            builder.show()
        }
    }
}
