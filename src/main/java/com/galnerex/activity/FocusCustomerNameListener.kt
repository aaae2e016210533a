/*
 * Click handler that moves keyboard focus to the customer name field.
 */
package com.galnerex.activity

import android.view.View

internal class FocusCustomerNameListener(private val order: CashRegisterCarWashOrder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        order.txtCustomerName.requestFocus()
    }
}
