/*
 * Forwards a click to btnCashPayment, so it runs whatever that button's listener does.
 */
package com.galnerex.activity

import android.view.View

internal class CashPaymentTriggerClickListener(private val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(v: View) {
        order.btnCashPayment.performClick()
    }

}
