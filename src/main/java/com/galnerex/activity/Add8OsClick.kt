/*
 * Forwards the click to the given button, then copies that button's background onto btnAdd8OS.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Button

class Add8OsClick(private val order: CashRegisterQuickOrder, private val button: Button) : View.OnClickListener {

    override fun onClick(v: View) {
        button.performClick()
        order.btnAdd8OS.background = button.background
    }
}
