/*
 * The reset flow uses a two-button dialog whose layout depends on screen size. Its message and
 * button labels come from LoginActivity's string resources. Confirm is handled by
 * ResetDiscountClickListener, which also gets the dialog; cancel is handled by
 * CashRegisterCarWashOrderCancelDialogClick, which only dismisses it.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData

/**
 * Asks for confirmation before resetting the discount. The discount dialog passes the percentage,
 * amount and reference fields as text, text1 and text2, and they go unchanged to
 * ResetDiscountClickListener.
 */
class CashRegisterCarWashOrderResetDiscountClick(
    private val order: CashRegisterCarWashOrder,
    private val text: EditText,
    private val text1: EditText,
    private val text2: EditText,
) : View.OnClickListener {
    override fun onClick(v: View?) {

        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> showDiscountDialog-> btnResetDiscount.setOnClickListener")

        val builder: AlertDialog.Builder = AlertDialog.Builder(order.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        val dialogView: View
        // Below 9.0 the regular dialog_2button layout is used; otherwise the big variant is used.
        if (AppData.screenSize < 9.0) {
            dialogView = order.layoutInflater.inflate(R.layout.dialog_2button, null)
        } else {
            dialogView = order.layoutInflater.inflate(R.layout.dialog_2button_big, null)
        }
        builder.setView(dialogView)
        // The message view and both buttons must exist in either layout, or the !! throws here.
        val title: TextView = dialogView.findViewById<TextView>(R.id.txtMessage)!!
        val btnConfirm = dialogView.findViewById<Button>(R.id.confirm_button)!!
        val btnCancel: Button = dialogView.findViewById<Button>(R.id.cancel_button)!!
        btnConfirm.setText(LoginActivity.getStringResources().getString(R.string.ok))
        btnCancel.setText(LoginActivity.getStringResources().getString(R.string.cancel))
        title.setText(LoginActivity.getStringResources().getString(R.string.Message1))
        // The dialog is created before the listeners are attached so both handlers can be given
        // it.
        val dialog: AlertDialog = builder.create()
        // Back press and outside touches do not close it, so only the two buttons can end it.
        dialog.setCancelable(false)
        btnConfirm.setOnClickListener(
            ResetDiscountClickListener(order, text, text1, text2, dialog))
        btnCancel.setOnClickListener(CashRegisterCarWashOrderCancelDialogClick(dialog))
        dialog.show()
    }
}
