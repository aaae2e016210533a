/*
 * On focus gain with a screen size under 9.0, marks the panel state as top and expands the
 * customer panel; focus loss is ignored.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class FocusPanelExpandSecondListener(
    private val order: CashRegisterCarWashOrder

) : View.OnFocusChangeListener{
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus && AppData.screenSize < 9.0) {
            order.panelState = "top"
            order.CustomerScreenExpanded()
        }
    }
}
