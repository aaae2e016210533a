/*
 * Moves input focus to the expense amount field when the view it is attached to is clicked.
 */
package com.galnerex.activity

import android.view.View

class CashRegisterExpenseManagementAmountFocusListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : View.OnClickListener {
    public override fun onClick(view:View?) {
        cashRegisterExpenseManagement.txtExpenseAmount!!.requestFocus()
    }
}
