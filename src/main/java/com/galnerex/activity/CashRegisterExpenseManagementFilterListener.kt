/*
 * Applies the type chosen in the filter dialog. It collects the current and archived expenses of
 * filterSelected into one list, shows them through a new adapter and closes the dialog.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.adapter.CashRegisterExpenseManagementAdapter
import com.galnerex.model.Expense

class CashRegisterExpenseManagementFilterListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : DialogInterface.OnClickListener {
    public override fun onClick(dialog:DialogInterface, which:Int) {
        val expenses = ArrayList<Expense>()
        try {
            // Current expenses come first, then archived ones. If either call throws, whatever was
            // already added is still shown, which may be an empty list.
            expenses.addAll(cashRegisterExpenseManagement.expenseService!!.getExpenseListWithType(cashRegisterExpenseManagement.filterSelected))
            expenses.addAll(cashRegisterExpenseManagement.expenseService!!.getArchiveExpenseListWithType(cashRegisterExpenseManagement.filterSelected))
        } catch (e:Throwable) {
            e.printStackTrace()
        }
        cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter=CashRegisterExpenseManagementAdapter(cashRegisterExpenseManagement.context,expenses)
        cashRegisterExpenseManagement.mListView!!.adapter = cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter
        dialog!!.dismiss()
    }
}
