/*
 * Moves input focus to the customer plate field when the bound view is clicked.
 */
package com.galnerex.activity

import android.view.View

class CashRegisterCarWashOrderFocusPlateClick(
    private val order: CashRegisterCarWashOrder,
) : View.OnClickListener {


    override fun onClick(v: View?) {
        order.txtCustomerPlaka.requestFocus()
    }
}
