/*
 * Puts the whole amount due into the cash fields and empties the credit fields, so one tap assigns
 * the full payment to cash. The keyboard is closed first, and any error is logged and shown to the
 * user.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData
import com.galnerex.util.KeyboardUtil
import com.galnerex.util.Util

class CashPaymentButtonListener(
    private val order: CashRegisterCarWashOrder
) : View.OnClickListener {

    override fun onClick(v: View) {
        KeyboardUtil.closeKeyboard(order.activity)
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> btnCashPayment.setOnClickListener")
        try {
            // The amount due is totalAmount / 100.0 minus the discount; e.g. 4550 with a discount
            // of 5.5 gives 40.0.
            order.splitValues(
                order.order!!.totalAmount / 100.0 - AppData.discountAmount,
                order.tvCashPaymentAmount, order.tvCashPaymentAmountDecimal
            )
            order.tvCreditPaymentAmount!!.setText("")
            order.tvCreditPaymentAmount!!.clearFocus()
            order.tvCreditPaymentAmountDecimal!!.clearFocus()
            order.tvCreditPaymentAmountDecimal!!.setText("")
        } catch (t: Throwable) {
            CashRegisterCarWashOrder.log.error("btnCashPayment error. ${Util.getErrorAndShowMsg(t, order.activity)}")
        }
    }
}
