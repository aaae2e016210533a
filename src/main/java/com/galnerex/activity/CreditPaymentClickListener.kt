/*
 * Mirror of the cash listener: shows the net order amount in the credit payment views through
 * splitValues, empties the cash views, and only logs any failure.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

internal class CreditPaymentClickListener(private val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(view: View) {
        CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> txtCreditPayment.setOnClickListener")
        try {
            order.splitValues(AppData.price - AppData.discountAmount,
                    CashRegisterQuickOrder.tvCreditPaymentAmount,
                    CashRegisterQuickOrder.tvCreditPaymentAmountDecimal)
            CashRegisterQuickOrder.tvCashPaymentAmount.setText("")
            CashRegisterQuickOrder.tvCashPaymentAmountDecimal.setText("")
        } catch (ex: Throwable) {
            CashRegisterQuickOrder.log.error("btnCreditPayment error. " + ex.message, ex)
        }
    }

}
