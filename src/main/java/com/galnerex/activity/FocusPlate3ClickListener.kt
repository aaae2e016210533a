/*
 * On click, moves input focus to the management screen's third plate field.
 */
package com.galnerex.activity

import android.view.View

class FocusPlate3ClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        management.txtCustomerPlate3.requestFocus()
    }
}
