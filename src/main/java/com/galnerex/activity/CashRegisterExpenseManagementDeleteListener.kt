/*
 * Runs when a delete is confirmed in a dialog. It removes the selected expense through
 * expenseService if its id is in the stored list, shows a toast, resets the form, then rereads the
 * list and installs a fresh adapter on the list view. A failure during deletion shows its message
 * and stops before the screen is reset. A failure while reloading is only printed.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.widget.Toast
import com.galnerex.R
import com.galnerex.adapter.CashRegisterExpenseManagementAdapter
import com.galnerex.model.Expense

class CashRegisterExpenseManagementDeleteListener(private val management: CashRegisterExpenseManagement) : DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface?, i: Int) {

        try {

            // The selected expense is deleted only if its id is in the current list. The toast is
            // shown only when an entry matched.
            var deleted = false
            // The loop does not stop at the first match, so each entry with a matching id triggers
            // another delete call.
            for (e in management.expenseService.getExpenseList()) {
                if (e.id == management.expenseselected.id) {
                    management.expenseService.delete(management.expenseselected.id)
                    deleted = true
                }
            }
            if (!deleted) {
                // With no match, the method returns before the screen is reset or the list is
                // reloaded.
                Toast.makeText(management.activity, "No expense selected", Toast.LENGTH_SHORT).show()
                return
            }
            Toast.makeText(management.activity, management.getString(R.string.ExpenseToast2), Toast.LENGTH_SHORT).show()
        } catch (e: Throwable) {
            e.printStackTrace()
            Toast.makeText(management.activity, e.localizedMessage ?: e.toString(), Toast.LENGTH_SHORT).show()
            return
        }

        //############reset screen
        management.cleanScreen()

        //#########REFILLING THE LIST#########
        try {
            var expenseList: List<Expense?>
            expenseList = management.expenseService.getExpenseList()
            // A new adapter is built from the freshly read list instead of updating the old one.
            management.cashRegisterExpenseManagementAdapter = CashRegisterExpenseManagementAdapter(management.context, expenseList)
            management.mListView.setAdapter(management.cashRegisterExpenseManagementAdapter)
            management.cashRegisterExpenseManagementAdapter.notifyDataSetChanged()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
