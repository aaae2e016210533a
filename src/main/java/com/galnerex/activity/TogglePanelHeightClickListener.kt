/*
 * On screens below size 9.0, a click moves the customer panel from middle to closed, and from
 * closed, top or start to middle; any other state is left unchanged.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class  TogglePanelHeightClickListener(
    private val order: CashRegisterCarWashOrder

) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (AppData.screenSize < 9.0) {
            CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> llInfo.setOnClickListener(Panel Height Check)")
            if (order.panelState=="middle") {
                order.CustomerScreenClosed()
            }else if (order.panelState=="closed" || order.panelState=="top" || order.panelState=="start") {
                order.CustomerScreenMid()
            }
        }
    }
}
