/*
 * Clicks the given button, then copies that button's resulting background onto the order screen's
 * btnAdd4OS so both show the same state.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Button

internal class AddButton4OsClickListener(private val order: CashRegisterQuickOrder, private val button: Button) : View.OnClickListener {
    override fun onClick(view: View) {
        button.performClick()
        order.btnAdd4OS.setBackground(button.background)
    }

}
