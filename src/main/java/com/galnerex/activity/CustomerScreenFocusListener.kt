/*
 * On gaining focus on small screens (screenSize below 9), the customer panel is marked "top" and
 * expanded; otherwise nothing happens.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData

class CustomerScreenFocusListener(val order: CashRegisterCarWashOrder) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if ((hasFocus && AppData.screenSize < 9)) {
            order.panelState = "top"
            order.CustomerScreenExpanded()
        }
    }
}
