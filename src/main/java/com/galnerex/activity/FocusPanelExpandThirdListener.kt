/*
 * If focus is gained and the screen size is below 9.0, records the panel state as top and expands
 * the customer panel; otherwise nothing happens.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class FocusPanelExpandThirdListener(
    private val order: CashRegisterCarWashOrder

) : View.OnFocusChangeListener{
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus && AppData.screenSize < 9.0) {
            order.panelState = "top"
            order.CustomerScreenExpanded()
        }
    }
}
