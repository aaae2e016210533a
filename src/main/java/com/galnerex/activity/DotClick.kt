package com.galnerex.activity

import android.view.View

/**
 * Mirrors btnDot: it triggers btnDot's click, then copies its background and text colors.
 */
class DotClick(private val order: CashRegisterQuickOrder) : View.OnClickListener{

    override fun onClick(view: View) {
        order.btnDot.performClick()
        order.btnDotOS.background = order.btnDot.background
        order.btnDotOS.setTextColor(order.btnDot.textColors)
    }

}
