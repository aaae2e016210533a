package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button

/**
 * The discount button of the board's other-options popup: closes the popup, shows the discount
 * line with its info button (the button handed on by ThreeDotsButtonClick) and opens the discount
 * dialog.
 */
class DiscountButtonClick(
    private val order: CashRegisterCarWashOrder,
    private val button: Button,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("btnPopupDiscount.setOnClickListener")
        dialog.dismiss()
        order.llDiscountLine.visibility = View.VISIBLE
        button.visibility = View.VISIBLE
        CashRegisterCarWashOrderDiscountClick(order).onClick(button)
    }
}
