/*
 * Handles the expense screen's update button as a two-step toggle driven by its tag. With tag
 * "Düzenle" it swaps each read-only label for its editable field, shows the calendar icon and sets
 * both tag and text to "Kaydet", so the next click saves. With tag "Kaydet" it checks the amount
 * and rebuilds the selected expense with its original id and the form values. It then passes that
 * expense to expenseService.update, clears the form and reloads the full list. Errors during the
 * save appear as a toast and leave the form as it was.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.adapter.CashRegisterExpenseManagementAdapter
import com.galnerex.model.Expense

class CashRegisterExpenseManagementUpdateListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : View.OnClickListener {
    public override fun onClick(view:View?) {
        if(cashRegisterExpenseManagement.btnUpdate!!.tag.equals("Kaydet")){
            CashRegisterExpenseManagement.log.info("CashRegisterAdressManagement-> onCreateView ->  btnUpdate.setOnClickListener ->"+cashRegisterExpenseManagement.btnUpdate!!.tag)
            cashRegisterExpenseManagement.txtExpenseAmount!!.setError(null)
            // An empty amount gets the error message, and the length check below then skips the
            // save entirely.
            if (cashRegisterExpenseManagement.txtExpenseAmount!!.text.toString().equals("")) {
                cashRegisterExpenseManagement.txtExpenseAmount!!.setError(cashRegisterExpenseManagement.getString(R.string.ExpenseError2))
            }
            if (cashRegisterExpenseManagement.txtExpenseAmount!!.text.length > 0) {
                try {
                    var date= cashRegisterExpenseManagement.dateselected
                    // Unlike adding, a missing date falls back to the selected expense's stored
                    // date, so an edit without picking a date keeps the original day.
                    if(date==null) date=cashRegisterExpenseManagement.expenseselected!!.date
                    // Passing the id of expenseselected makes this an update of that record. If no
                    // expense is selected, the !! throws and the catch reports it.
                    cashRegisterExpenseManagement.expenseService!!.update(Expense(cashRegisterExpenseManagement.expenseselected!!.id, cashRegisterExpenseManagement.txtExpenseName!!.text.toString(),
                            cashRegisterExpenseManagement.txtExpenseAmount!!.text.toString().toDouble(), date, cashRegisterExpenseManagement.txtExpenseNote!!.text.toString()
                            , cashRegisterExpenseManagement.spnExpenseType!!.getSelectedItem().toString()))
                    Toast.makeText(cashRegisterExpenseManagement.activity, cashRegisterExpenseManagement.getString(R.string.ExpenseToast4), Toast.LENGTH_SHORT).show()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // The exception's own message is shown, falling back to toString when it has
                    // none, for example a number format error for an amount like "abc".
                    Toast.makeText(cashRegisterExpenseManagement.activity, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
                    return
                }
                // Runs only after a successful save, so a failed update keeps the form.
                cashRegisterExpenseManagement.cleanScreen()
                val expenses:List<Expense>?
                try {
                    // The full, unfiltered list is reloaded here, the same way the add and cancel
                    // handlers do it.
                    expenses = cashRegisterExpenseManagement.expenseService!!.expenseList
                    cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter=CashRegisterExpenseManagementAdapter(cashRegisterExpenseManagement.context, expenses)
                    cashRegisterExpenseManagement.mListView!!.adapter = cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter
                    cashRegisterExpenseManagement.cashRegisterExpenseManagementAdapter!!.notifyDataSetChanged()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }else if(cashRegisterExpenseManagement.btnUpdate!!.tag.equals("Düzenle")){
            // Each label and its field are switched as a pair, so every editable field becomes
            // visible and its read-only text disappears.
            cashRegisterExpenseManagement.tvExpenseName!!.visibility = View.GONE
            cashRegisterExpenseManagement.txtExpenseName!!.visibility = View.VISIBLE
            cashRegisterExpenseManagement.tvExpenseAmount!!.visibility = View.GONE
            cashRegisterExpenseManagement.txtExpenseAmount!!.visibility = View.VISIBLE
            cashRegisterExpenseManagement.tvExpenseType!!.visibility = View.GONE
            cashRegisterExpenseManagement.spnExpenseType!!.visibility = View.VISIBLE
            cashRegisterExpenseManagement.tvExpenseNote!!.visibility = View.GONE
            cashRegisterExpenseManagement.txtExpenseNote!!.visibility = View.VISIBLE
            cashRegisterExpenseManagement.imgCalendar!!.visibility = View.VISIBLE
            // Tag and text are set together, because the tag is what the next click tests.
            cashRegisterExpenseManagement.btnUpdate!!.tag = "Kaydet"
            cashRegisterExpenseManagement.btnUpdate!!.text = "Kaydet"
        }
    }
}
