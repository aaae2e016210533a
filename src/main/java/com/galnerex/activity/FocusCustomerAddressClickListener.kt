/*
 * Click handler that moves input focus to the customer address field on the order screen.
 */
package com.galnerex.activity

import android.view.View

class FocusCustomerAddressClickListener(
    private val order: CashRegisterCarWashOrder

) : View.OnClickListener{
    override fun onClick(v: View?) {
        order.txtCustomerAddress.requestFocus()
    }
}
