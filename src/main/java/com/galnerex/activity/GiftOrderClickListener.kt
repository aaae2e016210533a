/*
 * When the fragment's gift tag is "Gift", inserts the gift and shows a CashRegisterCarWashOrder
 * built from updatedOrderId; with any other tag the click does nothing.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R

class GiftOrderClickListener(private val order: CashRegisterQuickOrder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (order.tagGiftOrder.equals("Gift")) {
            order.insertGift()
            val mIntent = CashRegisterCarWashOrder.newInstance(order.updatedOrderId.toInt())
            val fm = order.requireActivity().supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(R.id.frame_container, mIntent, null)
            ft.commit()
        }
    }
}
