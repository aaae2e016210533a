/*
 * Fills the credit payment with the whole amount due and empties the cash fields, so the order is
 * paid by credit alone. The due amount, AppData.price minus AppData.discountAmount, goes to
 * order.splitValues together with the credit field and its decimal field. Any error is logged and
 * the click does nothing more.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class BtnCreditPaymentClickListener(private val order: CashRegisterQuickOrder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> btnCreditPayment.setOnClickListener")
        try {
            order.splitValues(
                AppData.price - AppData.discountAmount,
                CashRegisterQuickOrder.tvCreditPaymentAmount,
                CashRegisterQuickOrder.tvCreditPaymentAmountDecimal,
            )
            CashRegisterQuickOrder.tvCashPaymentAmountDecimal!!.setText("")
            CashRegisterQuickOrder.tvCashPaymentAmount!!.setText("")
            CashRegisterQuickOrder.tvCreditPaymentAmount!!.clearFocus()
            CashRegisterQuickOrder.tvCreditPaymentAmountDecimal!!.clearFocus()
            CashRegisterQuickOrder.tvCashPaymentAmount!!.clearFocus()
            CashRegisterQuickOrder.tvCashPaymentAmountDecimal!!.clearFocus()
        } catch (ex: Throwable) {
            CashRegisterQuickOrder.log.error("btnCreditPayment error. ", ex)
        }
    }
}
