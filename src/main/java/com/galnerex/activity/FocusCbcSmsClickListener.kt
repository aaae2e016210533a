/*
 * Click handler that moves input focus to the SMS checkbox field on the order screen.
 */
package com.galnerex.activity

import android.view.View

class FocusCbcSmsClickListener(
    private val order: CashRegisterCarWashOrder


) : View.OnClickListener{
    override fun onClick(v: View?) {
        order.cbcSms.requestFocus()
    }
}
