/*
 * Clicking the attached view moves input focus to order.txtCustomerKm.
 */
package com.galnerex.activity

import android.view.View

class KmFocusClickListener(private val order: CashRegisterCarWashOrder) : View.OnClickListener {
    override fun onClick(v: View) {
        order.txtCustomerKm.requestFocus()
    }
}
