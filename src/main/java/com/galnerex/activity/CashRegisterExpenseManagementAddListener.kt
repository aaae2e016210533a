/*
 * Handles the expense screen's add button, and the button's tag decides what a click does. With
 * tag "Add Customer" it checks the amount, builds a new Expense from the form fields and inserts
 * it through expenseService. It then clears the form and reloads the full list into mListView with
 * a new adapter. With tag "Delete Customer" it shows a confirmation dialog whose positive button
 * is handled by CashRegisterExpenseManagementDeleteListener. All the state it reads and writes
 * lives on the CashRegisterExpenseManagement instance passed in.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.adapter.CashRegisterExpenseManagementAdapter
import com.galnerex.model.Expense
import java.util.Calendar

class CashRegisterExpenseManagementAddListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : View.OnClickListener {
    public override fun onClick(view:View?) {
        val log = CashRegisterExpenseManagement.log
        log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddExpense.setOnClickListener ")
        // Any other tag value makes the click do nothing beyond logging.
        if(cashRegisterExpenseManagement.btnAddExpense!!.tag.equals("Add Customer")){
            log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddExpense.setOnClickListener ->"+cashRegisterExpenseManagement.btnAddExpense!!.tag)
            cashRegisterExpenseManagement.txtExpenseAmount!!.setError(null)
            // An empty amount only gets the error message, and the length check below then skips
            // the insert, so nothing is saved.
            if (cashRegisterExpenseManagement.txtExpenseAmount!!.text.toString().equals("")) {
                cashRegisterExpenseManagement.txtExpenseAmount!!.setError(cashRegisterExpenseManagement.getString(R.string.ExpenseError2))
            }
            if (cashRegisterExpenseManagement.txtExpenseAmount!!.text.length > 0) {
                try {
                    var date= cashRegisterExpenseManagement.dateselected
                    // When no date has been picked, the expense is stamped with the current time
                    // at the moment of the click.
                    if(date==null) date= Calendar.getInstance().time
                    cashRegisterExpenseManagement.expenseService!!.insert(Expense(cashRegisterExpenseManagement.txtExpenseName!!.text.toString(),
                            cashRegisterExpenseManagement.txtExpenseAmount!!.text.toString().toDouble(), date, cashRegisterExpenseManagement.txtExpenseNote!!.text.toString(), cashRegisterExpenseManagement.spnExpenseType!!.getSelectedItem().toString()))
                    Toast.makeText(cashRegisterExpenseManagement.activity, cashRegisterExpenseManagement.getString(R.string.ExpenseToast1), Toast.LENGTH_SHORT).show()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Returning here keeps the typed values on screen and skips the list refresh.
                    cashRegisterExpenseManagement.txtExpenseAmount!!.setError(cashRegisterExpenseManagement.getString(R.string.ExpenseError2))
                    return
                }
                // Runs only after a successful insert, so a failed entry stays on the form.
                cashRegisterExpenseManagement.cleanScreen()
                val expenses:List<Expense>?
                try {
                    // The unfiltered list is reloaded, so a type filter chosen earlier is no
                    // longer reflected in the view after an add.
                    expenses = cashRegisterExpenseManagement.expenseService!!.expenseList
                    cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter=CashRegisterExpenseManagementAdapter(cashRegisterExpenseManagement.context, expenses)
                    cashRegisterExpenseManagement.mListView!!.adapter = cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter
                    cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter!!.notifyDataSetChanged()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }else if(cashRegisterExpenseManagement.btnAddExpense!!.tag.equals("Delete Customer")){
            log.info("CashRegisterAdressManagement-> onCreateView ->  btnAddExpense.setOnClickListener ->"+cashRegisterExpenseManagement.btnAddExpense!!.tag)
            // Deletion needs confirmation first; the delete itself runs only from the dialog's
            // positive button.
            val alert= AlertDialog.Builder(cashRegisterExpenseManagement.context)
            alert.setTitle(LoginActivity.stringResources!!.getString(R.string.deletealert))
            alert.setPositiveButton(LoginActivity.stringResources!!.getString(R.string.ok), CashRegisterExpenseManagementDeleteListener(cashRegisterExpenseManagement))
            // The cancel button uses a shared listener object that takes no action, so the dialog
            // just closes.
            alert.setNegativeButton(LoginActivity.stringResources!!.getString(R.string.cancel), CashRegisterExpenseManagementDeleteCancelListener)
            alert.show()
        }
    }
}
