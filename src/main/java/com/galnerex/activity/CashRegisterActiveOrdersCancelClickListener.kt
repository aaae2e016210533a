/*
 * Logs the cancel and resets the active-orders screen through clearScreen, then has the adapter
 * redraw from the cleared data.
 */
package com.galnerex.activity

import android.view.View

class CashRegisterActiveOrdersCancelClickListener(
    private val orders: CashRegisterActiveOrders
) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterActiveOrders.log.info("CashRegisterActiveOrders-> btnCancelActive.setOnClickListener")
        orders.clearScreen()
        orders.adapter.notifyDataSetChanged()
    }
}
