/*
 * Asks for confirmation before resetting the discount, using a two-button dialog inflated from a
 * layout chosen by screen size. The dialog cannot be dismissed with back or an outside tap, so
 * only its buttons close it. The confirm button hands the three edit fields and the dialog to
 * DiscountResetConfirmClickListener. The cancel button hands the dialog to
 * DiscountResetCancelClickListener.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData

class ShowDiscountDialogClickListener(
    private val order: CashRegisterQuickOrder,
    private val edt1: EditText,
    private val edt2: EditText,
    private val edt3: EditText
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterQuickOrder.log.debug("Button.setOnClickListener:showDiscountDialog->btnResetDiscount")
        CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> showDiscountDialog-> btnResetDiscount.setOnClickListener")
        var dialogBuilder: AlertDialog.Builder?
        dialogBuilder =
            AlertDialog.Builder(order.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        var button1: Button? = null
        var button2: Button? = null
        var textMessage: TextView? = null
        val inflater = order.layoutInflater
        // Both layouts must define txtMessage, confirm_button and cancel_button; a missing id
        // fails when its text is set below.
        val dialogView: View? = if (AppData.screenSize < 9) inflater
            .inflate(R.layout.dialog_2button, null) else
            inflater.inflate(R.layout.dialog_2button_big, null)
        dialogBuilder.setView(dialogView)
        textMessage = dialogView!!.findViewById(R.id.txtMessage)
        button1 = dialogView.findViewById(R.id.confirm_button)
        button2 = dialogView.findViewById(R.id.cancel_button)
        button1.text = LoginActivity.getStringResources().getString(R.string.ok)
        button2.text = LoginActivity.getStringResources().getString(R.string.cancel)
        textMessage.text = LoginActivity.getStringResources().getString(R.string.Message1)
        // The dialog is created before the button listeners are attached because both listeners
        // receive this instance.
        val alertDialog = dialogBuilder.create()
        alertDialog.setCancelable(false)
        button1.setOnClickListener(
            DiscountResetConfirmClickListener(order, edt1,edt2,edt3,alertDialog)
        )
        button2.setOnClickListener(DiscountResetCancelClickListener(alertDialog))
        alertDialog.show()
    }
}
