/*
 * Forwards the click to the llShareOrder view, so this behaves exactly as that view does.
 */
package com.galnerex.activity

import android.view.View

class ShareOrderListener(val orders: CashRegisterActiveOrders) : View.OnClickListener {

    override fun onClick(v: View) {
        orders.llShareOrder.performClick()
    }
}
