/*
 * Carries out the cancel after confirmation. It zeroes the shared static payment totals and the
 * discount, blanks both payment labels, resets the meal buttons' background and calls cleanOrder.
 * For a gift order it then puts a CashRegisterCarWashOrder for updatedOrderId into
 * frame_container.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.R
import com.galnerex.model.AppData

class CancelOrderConfirmListener( val order: CashRegisterQuickOrder) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        CashRegisterQuickOrder.remainingAmoount = 0.0
        CashRegisterQuickOrder.cashPaymentAmount = 0.0
        CashRegisterQuickOrder.ticketPaymentAmount = 0.0
        CashRegisterQuickOrder.tvCashPaymentAmount!!.text=("")
        CashRegisterQuickOrder.tvCreditPaymentAmount!!.text=("")
        AppData.discountAmount = 0.0
        order.llAddMealButtons!!.background= order.requireContext()
            .resources.getDrawable(R.color.list_item_title)
        order.cleanOrder()
        // Only the "Gift" tag navigates away; with any other tag the cleared quick order screen
        // stays in place.
        if (order.tagGiftOrder == "Gift") {
            val fragment = CashRegisterCarWashOrder.newInstance(order.updatedOrderId.toInt())
            val fragmentManager = order.requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frame_container, fragment, null)
            fragmentTransaction.commit()
        }
    }
}
