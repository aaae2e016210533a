/*
 * Moves input focus to the expense name field when the view it is attached to is clicked.
 */
package com.galnerex.activity

import android.view.View

class CashRegisterExpenseManagementNameFocusListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : View.OnClickListener {
    public override fun onClick(view:View?) {
        cashRegisterExpenseManagement.txtExpenseName!!.requestFocus()
    }
}
