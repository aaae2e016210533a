/*
 * Click handler that moves keyboard focus to the customer phone field.
 */
package com.galnerex.activity

import android.view.View

internal class FocusCustomerPhoneListener(private val order: CashRegisterCarWashOrder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        order.txtCustomerPhone.requestFocus()
    }
}
