/*
 * On click, moves input focus to the management screen's mail field.
 */
package com.galnerex.activity

import android.view.View

class FocusMailClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        management.txtCustomerMail.requestFocus()
    }
}
