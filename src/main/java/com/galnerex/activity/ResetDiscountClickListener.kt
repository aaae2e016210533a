/*
 * Resets the discount: it empties the dialog's full-amount, percentage and entered-amount fields
 * and zeroes the shared and screen discount values. On screens under 9.0 it redraws the tablet
 * payment header, and it then dismisses the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.galnerex.model.AppData

internal class ResetDiscountClickListener(
    private val order: CashRegisterCarWashOrder,
    private val etfullamount: EditText,
    private val etpercentage: EditText,
    private val edEnterDiscountAmount: EditText,
    private val di: AlertDialog
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        CashRegisterCarWashOrder.log.debug("Button.setOnClickListener:showDiscountDialog-btnResetDiscount.setOnClickListener->btnAddRemoveItems")

        try {
            etfullamount.setText("")
            etpercentage.setText("")
            edEnterDiscountAmount.setText("")
            // Completed orders subtract AppData.discountAmount from the total, so it must return
            // to 0.0 together with the screen's percantage, dis and disamount.
            AppData.discountAmount = 0.0
            order.percantage = 0.0
            order.dis = 0.0
            order.disamount = 0.0
        } catch (e: Throwable) {
            CashRegisterCarWashOrder.log.error("btnResetDiscount error. ${e.message}")
        }

        if (AppData.screenSize < 9.0) {
            order.llDiscountLine.visibility = View.INVISIBLE
            order.createTabletPaymentScreenTop()
        }

        // Dismissal happens even if the reset above threw and was only logged.
        di.dismiss()
    }
}
