/*
 * Click handler that hands the whole job to the order screen's clearScreen method.
 */
package com.galnerex.activity

import android.view.View

class  ClearScreenClickListener(
    private val order: CashRegisterCarWashOrder

) : View.OnClickListener{
    override fun onClick(v: View?) {
        order.clearScreen()
    }
}
