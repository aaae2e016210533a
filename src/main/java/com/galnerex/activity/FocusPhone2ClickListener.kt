/*
 * On click, moves input focus to the management screen's second phone field.
 */
package com.galnerex.activity

import android.view.View

class FocusPhone2ClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        management.txtCustomerPhone2.requestFocus()
    }
}
