/*
 * Returns the order screen from the payment view to order detail by hiding the customer and
 * service payment panels and showing the detail and active panels.
 */
package com.galnerex.activity

import android.view.View

class  BackToOrderDetailClickListener(
    private val order: CashRegisterCarWashOrder

) : View.OnClickListener{
    override fun onClick(v: View?) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> btnBackPaymentScreen.setOnClickListener")
        order.llCustomer.visibility = View.GONE
        order.llOrderDetail.visibility = View.VISIBLE
        order.ll_active_visibility.visibility = View.VISIBLE
        order.llOrderServicePayment.visibility = View.GONE
    }
}
