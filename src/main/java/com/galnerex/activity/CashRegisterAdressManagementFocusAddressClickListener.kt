/*
 * Clicking the attached view moves input focus to the management's txtCustomerAddress1 field.
 */
package com.galnerex.activity

import android.view.View

class CashRegisterAdressManagementFocusAddressClickListener(private val management: CashRegisterAdressManagement) : View.OnClickListener {
    override fun onClick(view: View) {
        management.txtCustomerAddress1.requestFocus()
    }
}
