/*
 * Forwards a click to the wrapped button, then copies that button's background onto the order's
 * btnAdd7OS.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Button

class Add7OsClickListener( val order: CashRegisterQuickOrder,  val button: Button) : View.OnClickListener {
    override fun onClick(view: View?) {

        button.performClick()

        order.btnAdd7OS!!.background= button.background
    }

}
