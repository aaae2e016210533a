/*
 * Fills the cash amount views with the whole amount due and clears and unfocuses the credit amount
 * views, so one click moves the full payment to cash.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class CashPaymentButtonClick(val order: CashRegisterCarWashOrder) : View.OnClickListener {

    override fun onClick(v: View?) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> txtCashPayment.setOnClickListener")
        try {
            // totalAmount is held in hundredths. A total of 2500 with a 5.0 discount splits 20.0
            // into the cash integer and decimal views.
            order.splitValues(order.order.totalAmount / 100.0 - AppData.discountAmount, order.tvCashPaymentAmount, order.tvCashPaymentAmountDecimal)
            order.tvCreditPaymentAmount.setText("")
            order.tvCreditPaymentAmount.clearFocus()
            order.tvCreditPaymentAmountDecimal.clearFocus()
            order.tvCreditPaymentAmountDecimal.setText("")
        } catch (e: Throwable) {
            CashRegisterCarWashOrder.log.error("btnCashPayment error. " + e.message, e)
        }
    }
}
