/*
 * Forwards a click on the start-date icon to imgStartDate, so tapping either one has the same
 * effect.
 */
package com.galnerex.activity

import android.view.View

class StartDateIconClickListener(
    private val order: CashRegisterCarWashOrder
) : View.OnClickListener {

    override fun onClick(v: View) {
        order.imgStartDate!!.performClick()
    }
}
