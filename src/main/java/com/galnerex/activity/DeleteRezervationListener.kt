/*
 * Confirms deletion of the current order's reservation. It then reloads reservations, clears
 * txt_dis_ref and, on screens below 9, expands the sliding panel.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.AppData
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class DeleteRezervationListener(private val order: CashRegisterCarWashOrder) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        val orderService = order.orderService
        // Runs outside the try, so a failing delete propagates and none of the refresh steps below
        // run.
        orderService.deleteRezervationOrder(order.order)
        try {
            order.initRezervations()
            order.txt_dis_ref.setText("")
            if (AppData.screenSize < 9) {
                order.mLayout.panelState = SlidingUpPanelLayout.PanelState.EXPANDED
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
