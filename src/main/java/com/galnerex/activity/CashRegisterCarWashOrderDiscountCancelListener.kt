/*
 * Closes the discount dialog without applying anything. On screens under 9.0 it first hides the
 * discount line and rebuilds the top of the payment screen, the same reset the payment dialog
 * performs.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData

class CashRegisterCarWashOrderDiscountCancelListener(
    private val order: CashRegisterCarWashOrder,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> showDiscountDialog-> btnCancel.setOnClickListener")
        if (AppData.screenSize < 9.0) {
            order.llDiscountLine!!.visibility = View.INVISIBLE
            order.createTabletPaymentScreenTop()
        }
        dialog.dismiss()
    }
}
