package com.galnerex.activity

import android.view.View

/**
 * The button of the quick sale's critical-stock warning that goes to the till's stock view (the
 * drawer's Stock entry, which asks for the stock review right).
 */
class GoServiceListener(private val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(v: View) {
        (order.requireActivity() as CashRegisterActivity).displayView(10)
    }
}
