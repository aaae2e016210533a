/*
 * Closes the discount dialog without applying anything. It hides the discount line and, when
 * screenSize is below 9, rebuilds the top of the payment screen before dismissing the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.activity.CashRegisterQuickOrder.log
import com.galnerex.model.AppData.screenSize

class DiscountCancelClick(private val order: CashRegisterQuickOrder, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        log.debug("Button.setOnClickListener:showDiscountDialog->btnCancel")
        log.info("CashRegisterQuickOrder-> showDiscountDialog-> btnCancel.setOnClickListener")

        order.llDiscountLine.visibility = View.INVISIBLE
        if (screenSize < 9) {
            order.createTabletPaymentScreenTop()
        }

        dialog.dismiss()
    }
}
