/*
 * Confirm handler that clears an order: it zeroes the static payment amounts and the discount,
 * blanks the four payment text views, resets the add-meal row background and finally calls
 * cleanOrder.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.R
import com.galnerex.model.AppData

internal class ClearOrderConfirmListener(private val order: CashRegisterQuickOrder) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        CashRegisterQuickOrder.remainingAmoount = 0.0
        CashRegisterQuickOrder.cashPaymentAmount = 0.0
        CashRegisterQuickOrder.ticketPaymentAmount = 0.0
        CashRegisterQuickOrder.tvCashPaymentAmount.setText("")
        CashRegisterQuickOrder.tvCreditPaymentAmount.setText("")
        CashRegisterQuickOrder.tvCashPaymentAmountDecimal.setText("")
        CashRegisterQuickOrder.tvCreditPaymentAmountDecimal.setText("")
        AppData.discountAmount = 0.0
        order.llAddMealButtons.setBackgroundResource(R.color.list_item_title)
        // Below screenSize 9 it also performs the back button's click and resets the
        // llAddMealButtonsOS row before cleanOrder runs.
        if (AppData.screenSize < 9) {
            order.imgBtnBack.performClick()
            order.llAddMealButtonsOS.setBackgroundResource(R.color.list_item_title)
        }
        order.cleanOrder()
    }

}
