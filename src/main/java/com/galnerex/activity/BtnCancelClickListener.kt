/*
 * Asks the user to confirm cancelling the current order before anything is cleared. Screens with
 * AppData.screenSize below 9 get a themed dialog with a bold, centered custom title and the
 * cancel-order listeners. Larger screens get a plain titled dialog whose OK button runs
 * ClearOrderPositiveListener. Nothing changes until the user presses the positive button.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData

/**
 * Order Cancel button click listener
 */
class BtnCancelClickListener(private val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(v: View) {
        // The two branches wire different positive listeners, so any change to what cancelling
        // does has to be made in both paths.
        if (AppData.screenSize < 9) {
            CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> btnCancel.setOnClickListener -> Order Canceled")
            val dialog = AlertDialog.Builder(
                order.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert
            )
            // A TextView is used as the title so its size, weight and alignment can be set, which
            // setTitle does not allow.
            val token = TextView(order.context)
            token.text = order.getString(R.string.Alert_Cancel_Title)
            token.gravity = Gravity.CENTER
            token.textSize = 18f
            // A null family keeps the default typeface.
            token.setTypeface(null, Typeface.BOLD)
            dialog.setCustomTitle(token)
            dialog.setMessage(order.getString(R.string.Alert_Cancel_Message))
            dialog.setPositiveButton(order.getString(android.R.string.ok),
                CancelOrderPositiveListener(
                    order
                )
            )
            dialog.setNegativeButton(
                order.getString(android.R.string.cancel),
                CancelOrderNegativeListener
            )
            dialog.create().show()
        } else {
            CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> btnCancel.setOnClickListener -> Order Canceled")
            val alertDialog = AlertDialog.Builder(order.context)
            alertDialog.setTitle(order.getString(R.string.Alert_Cancel_Title))
            alertDialog.setMessage(order.getString(R.string.Alert_Cancel_Message))
            alertDialog.setPositiveButton(
                LoginActivity.getStringResources().getString(R.string.Ok_UpCase),
                ClearOrderPositiveListener(order)
            )
            alertDialog.setNegativeButton(
                LoginActivity.getStringResources().getString(R.string.Cancel_UpCase),
                ClearOrderNegativeListener
            )
            alertDialog.show()
        }
    }
}
