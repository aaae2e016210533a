/*
 * On click, this runs the given button's own click handler first, then shows the discount line,
 * builds the tablet payment top area and closes the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button

class CreateTabletPaymentClickListener(
    private val order: CashRegisterCarWashOrder,
    private val button: Button,
    private val dialog: AlertDialog


) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.performClick()
        order.llDiscountLine.visibility = View.VISIBLE
        order.createTabletPaymentScreenTop()
        dialog.dismiss()
    }

}
