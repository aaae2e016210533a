/*
 * Sets the payment up as card-only. It closes the keyboard, fills the credit fields with the
 * discounted order total, then empties and unfocuses both cash fields. Any error is logged, and
 * its message is shown through Util.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData
import com.galnerex.util.KeyboardUtil
import com.galnerex.util.Util

class CashRegisterCarWashOrderCreditPaymentClick(
    private val order: CashRegisterCarWashOrder,
) : View.OnClickListener {


    override fun onClick(v: View?) {

        KeyboardUtil.closeKeyboard(order.activity)
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> btnCreditPayment.setOnClickListener")
        try {
            // totalAmount is in hundredths. For example, 2500 with AppData.discountAmount 5.0
            // gives 25.0 - 5.0 = 20.0, which goes to splitValues with both credit fields.
            order.splitValues(order.order.totalAmount.toDouble() / 100 - AppData.discountAmount, order.tvCreditPaymentAmount, order.tvCreditPaymentAmountDecimal)

            order.tvCashPaymentAmount.setText("")
            order.tvCashPaymentAmount.clearFocus()
            order.tvCashPaymentAmountDecimal.clearFocus()
            order.tvCashPaymentAmountDecimal.setText("")

        } catch (e: Throwable) {
            CashRegisterCarWashOrder.log.error("btnCreditPayment error. " + Util.getErrorAndShowMsg(e, order.activity))
        }
    }
}
