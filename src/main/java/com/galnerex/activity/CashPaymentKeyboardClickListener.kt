/*
 * Does what the cash payment button does: closes the keyboard, writes the full amount due into the
 * cash fields and empties the credit fields. Unlike that button, it logs no click and does not
 * clear focus from the credit fields.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData
import com.galnerex.util.KeyboardUtil
import com.galnerex.util.Util

class CashPaymentKeyboardClickListener(
    private val order: CashRegisterCarWashOrder
) : View.OnClickListener {

    override fun onClick(v: View) {
        KeyboardUtil.closeKeyboard(order.activity)
        try {
            order.splitValues(
                order.order!!.totalAmount / 100.0 - AppData.discountAmount,
                order.tvCashPaymentAmount, order.tvCashPaymentAmountDecimal
            )
            order.tvCreditPaymentAmount!!.setText("")
            order.tvCreditPaymentAmountDecimal!!.setText("")
        } catch (t: Throwable) {
            CashRegisterCarWashOrder.log.error("btnCashPayment error. ${Util.getErrorAndShowMsg(t, order.activity)}")
        }
    }
}
