/*
 * Fills the cash payment fields with the net amount and empties the credit payment fields. The net
 * amount is price minus discountAmount, both read from the shared AppData values, and it is passed
 * to order.splitValues together with the cash amount and decimal fields. Focus is then cleared
 * from all four fields.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.activity.CashRegisterQuickOrder.log
import com.galnerex.activity.CashRegisterQuickOrder.tvCashPaymentAmount
import com.galnerex.activity.CashRegisterQuickOrder.tvCashPaymentAmountDecimal
import com.galnerex.activity.CashRegisterQuickOrder.tvCreditPaymentAmount
import com.galnerex.activity.CashRegisterQuickOrder.tvCreditPaymentAmountDecimal
import com.galnerex.model.AppData.discountAmount
import com.galnerex.model.AppData.price
import com.galnerex.util.Util

class CashPaymentClick(private val order: CashRegisterQuickOrder) : View.OnClickListener {

    override fun onClick(v: View) {
        log.info("CashRegisterQuickOrder-> btnCashPayment.setOnClickListener")
        try {
            order.splitValues(price - discountAmount, tvCashPaymentAmount, tvCashPaymentAmountDecimal)
            tvCreditPaymentAmount.setText("")
            tvCreditPaymentAmountDecimal.setText("")
            tvCreditPaymentAmount.clearFocus()
            tvCreditPaymentAmountDecimal.clearFocus()

            tvCashPaymentAmount.clearFocus()
            tvCashPaymentAmountDecimal.clearFocus()
        } catch (th: Throwable) {
            // Any throwable inside the try is logged together with the text
            // Util.getErrorAndShowMsg returns, so it does not leave onClick.
            log.error("btnCashPayment error. " + Util.getErrorAndShowMsg(th, order.activity))
        }

    }
}
