/*
 * Click handler that moves input focus to the car model field on the order screen.
 */
package com.galnerex.activity

import android.view.View

class  FocusCarModelClickListener2(
    private val order: CashRegisterCarWashOrder

) : View.OnClickListener{
    override fun onClick(v: View?) {
        order.txtcarmodel.requestFocus()
    }
}
