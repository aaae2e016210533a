/*
 * When the view gains focus on a screen under 9.0, sets the panel state to "top" and expands the
 * customer screen. Losing focus does nothing.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class FocusPanelListener(
    private val order: CashRegisterCarWashOrder
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            if (AppData.screenSize < 9.0) {
                order.panelState = "top"
                order.CustomerScreenExpanded()
            }
        }
    }
}
