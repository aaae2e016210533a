/*
 * Handles the clear button of the filter dialog: it shows the full expense list again and resets
 * the selected filter to an empty string.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.adapter.CashRegisterExpenseManagementAdapter
import com.galnerex.model.Expense

class CashRegisterExpenseManagementClearFilterListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : DialogInterface.OnClickListener {
    public override fun onClick(dialog:DialogInterface, which:Int) {
        var expenses:List<Expense>?
        try {
            expenses = cashRegisterExpenseManagement.expenseService!!.expenseList
        }catch (e:Throwable) {
            e.printStackTrace()
            // When loading fails, the adapter is still built, with a null list, so the filtered
            // rows are replaced anyway.
            expenses = null
        }
        cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter = CashRegisterExpenseManagementAdapter(cashRegisterExpenseManagement.context, expenses)
        cashRegisterExpenseManagement.mListView!!.adapter = cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter
        // The filter dialog preselects the type that equals filterSelected, so its next opening
        // starts from this cleared value.
        cashRegisterExpenseManagement.filterSelected=""
    }
}
