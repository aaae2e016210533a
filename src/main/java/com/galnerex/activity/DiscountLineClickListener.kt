/*
 * Forwards the click to the wrapped button, reveals the discount line, rebuilds the tablet payment
 * header and closes the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button

class DiscountLineClickListener( val order: CashRegisterQuickOrder,   val button: Button, val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        button.performClick()
        order.llDiscountLine!!.visibility = View.VISIBLE

        order.createTabletPaymentScreenTop()
        dialog!!.dismiss()

    }

}
