/*
 * Forwards a click to the order's search field through its performClick.
 */
package com.galnerex.activity

import android.view.View

class CashRegisterServiceOrderSearchClickListener(
    private val order: CashRegisterServiceOrder
) : View.OnClickListener {

    override fun onClick(v: View) {
        order.edtSearch.performClick()
    }
}
