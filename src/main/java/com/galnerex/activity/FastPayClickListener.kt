/*
 * Lets another view trigger the fast-pay action by forwarding its click to btnFastPay.
 */
package com.galnerex.activity

import android.view.View

class FastPayClickListener(val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(view: View?) {
        order.btnFastPay!!.performClick()
    }
}
