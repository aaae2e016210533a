/*
 * Clears the current order after the user confirms. It zeroes the shared remaining, cash and
 * ticket totals, empties the cash and credit fields and AppData.quicList, and restores the panels.
 * The list is emptied before refresh and the adapter notifications so the lists redraw empty, and
 * cleanOrder runs last.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.view.View
import com.galnerex.R
import com.galnerex.model.AppData

class ClearOrderPositiveListener(private val order: CashRegisterQuickOrder) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        CashRegisterQuickOrder.remainingAmoount = 0.0
        CashRegisterQuickOrder.cashPaymentAmount = 0.0
        CashRegisterQuickOrder.ticketPaymentAmount = 0.0
        CashRegisterQuickOrder.tvCashPaymentAmount!!.setText("")
        CashRegisterQuickOrder.tvCreditPaymentAmount!!.setText("")
        order.llAddMealButtons!!.setBackgroundResource(R.color.list_item_title)
        order.llDiscountLine!!.visibility = View.INVISIBLE
        if (AppData.screenSize < 9) {
            order.llAddMealButtonsOS!!.setBackgroundResource(R.color.list_item_title)
            order.imgBtnBack!!.performClick()
            order.createTabletPaymentScreenTop()
        }
        AppData.quicList.clear()
        order.refresh()
        order.adapter.notifyDataSetChanged()
        order.disadpt.notifyDataSetChanged()
        order.cleanOrder()
    }
}
