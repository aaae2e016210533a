/*
 * Clears every discount input and the shared discount values: AppData.discountAmount and the
 * static percantage and dis. It then hides the discount line, rebuilds the payment header on small
 * screens and closes the discount dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.galnerex.model.AppData

class ResetDiscountClickListener2( val order: CashRegisterQuickOrder,    private val discountText: EditText,   private  val percentageText:   EditText,
                                  private val amountText: EditText,   private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        CashRegisterQuickOrder.log.debug("Button.setOnClickListener:showDiscountDialog-btnResetDiscount.setOnClickListener->btnAddRemoveItems")
        // Errors during the reset are logged instead of thrown, so the line is still hidden and
        // the dialog still closed.
        try {
            discountText.setText("")
            percentageText.setText("")
            amountText.setText("")
            AppData.discountAmount = 0.0
            CashRegisterQuickOrder.percantage = 0.0
            CashRegisterQuickOrder.dis = 0.0
        } catch (e: Throwable) {
            CashRegisterQuickOrder.log.error(
                "btnResetDiscount error. ",
                e
            )
        }
        // INVISIBLE keeps the line's space in the layout, unlike GONE.
        order.llDiscountLine!!.visibility = View.INVISIBLE
        if (AppData.screenSize < 9) {
            order.createTabletPaymentScreenTop()
        }

        dialog!!.dismiss()
    }

}
