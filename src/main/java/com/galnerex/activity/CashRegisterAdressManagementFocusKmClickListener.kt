/*
 * Clicking the attached view moves input focus to the management's txtCustomerKm field.
 */
package com.galnerex.activity

import android.view.View

class CashRegisterAdressManagementFocusKmClickListener(private val management: CashRegisterAdressManagement) : View.OnClickListener {
    override fun onClick(view: View) {
        management.txtCustomerKm.requestFocus()
    }
}
