/*
 * On click, moves input focus to the management screen's second plate field.
 */
package com.galnerex.activity

import android.view.View

class FocusPlate2ClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        management.txtCustomerPlate2.requestFocus()
    }
}
