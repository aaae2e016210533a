/*
 * On click, moves input focus to the management screen's first phone field.
 */
package com.galnerex.activity

import android.view.View

class FocusPhone1ClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        management.txtCustomerPhone1.requestFocus()
    }
}
