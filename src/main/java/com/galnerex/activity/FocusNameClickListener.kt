/*
 * On click, moves input focus to the management screen's customer name field.
 */
package com.galnerex.activity

import android.view.View

class FocusNameClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        management.txtCustomerName.requestFocus()
    }
}
