/*
 * After closing the keyboard, puts the discounted order total into the credit fields and blanks
 * both cash fields. Errors are logged, and their message is shown through Util.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData
import com.galnerex.util.KeyboardUtil
import com.galnerex.util.Util

class CashRegisterCarWashOrderCreditPaymentClickSimple(
    private val order: CashRegisterCarWashOrder,
) : View.OnClickListener {


    override fun onClick(v: View?) {

        KeyboardUtil.closeKeyboard(order.activity)

        try {
            // 2500 hundredths with a 5.0 discount passes 20.0 to splitValues.
            order.splitValues(order.order.totalAmount.toDouble() / 100 - AppData.discountAmount, order.tvCreditPaymentAmount, order.tvCreditPaymentAmountDecimal)

            // Only the text of the cash fields is cleared; their focus is left as it is.
            order.tvCashPaymentAmount.setText("")

            order.tvCashPaymentAmountDecimal.setText("")

        } catch (e: Throwable) {
            CashRegisterCarWashOrder.log.error("btnCreditPayment error. " + Util.getErrorAndShowMsg(e, order.activity))
        }
    }
}
