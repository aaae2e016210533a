/*
 * Clears the panel's order info, then acts on tagGiftOrder. A quick order collapses the sliding
 * panel and swaps quickOrderll for llpos4. A gift order is inserted, and the screen is replaced
 * with CashRegisterCarWashOrder for updatedOrderId. Any other tag only clears the panel info.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.R
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class QuickOrderClickListener( val order: CashRegisterQuickOrder) : View.OnClickListener {
    override fun onClick(view: View?) {
        order.cleanPanelOrderInfo()
        if (order.tagGiftOrder == "QuickOrder") {
            order.mLayout.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
            order.llpos4!!.visibility = View.VISIBLE
            order.quickOrderll!!.visibility = View.GONE
        } else if (order.tagGiftOrder == "Gift") {
            (order.insertGift())
            val fragment = CashRegisterCarWashOrder.newInstance(order.updatedOrderId.toInt())
            val fragmentManager = order.requireActivity().supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.frame_container, fragment, null)
            fragmentTransaction.commit()
        }
    }
}
