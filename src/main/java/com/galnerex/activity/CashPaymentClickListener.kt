/*
 * Shows the net order amount in the cash payment views through splitValues and empties the credit
 * views, so only one payment method carries an amount; any failure is logged, not rethrown.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

internal class CashPaymentClickListener(private val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(view: View) {
        CashRegisterQuickOrder.log.info("CashRegisterQuickOrder-> txtCashPayment.setOnClickListener")
        try {
            // The net amount is price minus discount, e.g. price 25.0 with discountAmount 5.0
            // passes 20.0.
            order.splitValues(AppData.price - AppData.discountAmount,
                    CashRegisterQuickOrder.tvCashPaymentAmount,
                    CashRegisterQuickOrder.tvCashPaymentAmountDecimal)
            CashRegisterQuickOrder.tvCreditPaymentAmount.setText("")
            CashRegisterQuickOrder.tvCreditPaymentAmountDecimal.setText("")
        } catch (ex: Throwable) {
            CashRegisterQuickOrder.log.error("btnCashPayment error. " + ex.message, ex)
        }
    }

}
