/*
 * On screens below 9.0, focusing the attached view sets the panel state to "top" and expands the
 * customer screen; losing focus does nothing.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class FocusListener(private val order: CashRegisterCarWashOrder) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus && AppData.screenSize < 9.0) {
            order.panelState = "top"
            order.CustomerScreenExpanded()
        }
    }
}
