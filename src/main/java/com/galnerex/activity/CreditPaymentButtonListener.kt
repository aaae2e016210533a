/*
 * Works like the cash payment button, but for card payments. The full amount due, totalAmount /
 * 100.0 minus the discount, goes into the credit fields, and the cash fields are emptied and
 * unfocused. It does not close the keyboard; errors are logged and shown.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData
import com.galnerex.util.Util

class CreditPaymentButtonListener(
    private val order: CashRegisterCarWashOrder
) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> txtCreditPayment.setOnClickListener")
        try {
            order.splitValues(
                order.order!!.totalAmount / 100.0 - AppData.discountAmount,
                order.tvCreditPaymentAmount,
                order.tvCreditPaymentAmountDecimal
            )
            order.tvCashPaymentAmount!!.setText("")
            order.tvCashPaymentAmount!!.clearFocus()
            order.tvCashPaymentAmountDecimal!!.clearFocus()
            order.tvCashPaymentAmountDecimal!!.setText("")
        } catch (t: Throwable) {
            CashRegisterCarWashOrder.log.error("btnCreditPayment error. ${Util.getErrorAndShowMsg(t, order.activity)}")
        }
    }
}
