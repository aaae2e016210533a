/*
 * Clears the expense form and reloads the complete expense list into the list view, dropping any
 * pending input. If loading the list or building the adapter throws, the error is printed and the
 * list view keeps the adapter it already had.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.adapter.CashRegisterExpenseManagementAdapter
import com.galnerex.model.Expense

class CashRegisterExpenseManagementCancelListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : View.OnClickListener {
    public override fun onClick(view:View?) {
        CashRegisterExpenseManagement.log.info("CashRegisterAdressManagement-> onCreateView ->  btnCancel.setOnClickListener")
        cashRegisterExpenseManagement.cleanScreen()
        val expenses: List<Expense>?
        try {
            // The unfiltered expenseList is used, so a type filter applied earlier disappears from
            // the display, although filterSelected itself is left unchanged.
            expenses = cashRegisterExpenseManagement.expenseService!!.expenseList
            cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter=CashRegisterExpenseManagementAdapter(cashRegisterExpenseManagement.context, expenses)
            cashRegisterExpenseManagement.mListView!!.adapter = cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter
            cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter!!.notifyDataSetChanged()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
