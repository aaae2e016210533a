/*
 * When the watched view gains focus on a screen size below 9.0, sets the panel state to top and
 * expands the customer panel; losing focus does nothing.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class FocusPanelExpandListener(
    private val order: CashRegisterCarWashOrder

) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus && AppData.screenSize < 9.0) {
            order.panelState = "top"
            order.CustomerScreenExpanded()

        }
    }


}
