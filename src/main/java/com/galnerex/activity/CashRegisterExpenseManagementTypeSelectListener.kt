/*
 * Records the tapped filter dialog item as filterSelected as soon as it is tapped, before OK is
 * pressed, by indexing the array that fed the dialog.
 */
package com.galnerex.activity

import android.content.DialogInterface

class CashRegisterExpenseManagementTypeSelectListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement, private val _types:Array<CharSequence?>) : DialogInterface.OnClickListener {
    public override fun onClick(dialog:DialogInterface, which:Int) {
        cashRegisterExpenseManagement.filterSelected = _types[which].toString()
    }
}
