/*
 * On click, moves input focus to the management screen's car model field.
 */
package com.galnerex.activity

import android.view.View

class FocusCarModelClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        management.txtcarmodel.requestFocus()
    }
}
