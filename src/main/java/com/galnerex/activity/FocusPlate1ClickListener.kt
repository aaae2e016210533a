/*
 * On click, moves input focus to the management screen's first plate field.
 */
package com.galnerex.activity

import android.view.View

class FocusPlate1ClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        management.txtCustomerPlate1.requestFocus()
    }
}
