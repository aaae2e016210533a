/*
 * Opens a single-choice dialog listing the expense types, with the type currently in
 * filterSelected preselected. Tapping an item writes it to filterSelected through the type-select
 * listener. OK then applies that filter, Cancel only closes the dialog, and Clear restores the
 * full list.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.R

class CashRegisterExpenseManagementFilterClickListener(private val cashRegisterExpenseManagement: CashRegisterExpenseManagement) : View.OnClickListener {
    public override fun onClick(view:View?) {
        // If building the items fails, no dialog is shown.
        val alertDialog = AlertDialog.Builder(cashRegisterExpenseManagement.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        try {
            val expenseTypes=arrayOfNulls<CharSequence>(cashRegisterExpenseManagement.expenseTypes!!.size)
            var i=0
            // pos stays -1 when filterSelected matches no type, which leaves the dialog with
            // nothing checked. With types [Food, Rent] and filter "Rent", i is already 2 after the
            // match, so pos becomes 1.
            var pos=-1
            for(expense in cashRegisterExpenseManagement.expenseTypes!!){
                expenseTypes.set(i++, expense)
                if(cashRegisterExpenseManagement.filterSelected.equals(expense)) pos=i-1
            }
            // The same array goes to the select listener, so the tapped index maps back to the
            // type text.
            alertDialog.setSingleChoiceItems(expenseTypes, pos, CashRegisterExpenseManagementTypeSelectListener(cashRegisterExpenseManagement, expenseTypes))
            alertDialog!!.setPositiveButton(cashRegisterExpenseManagement.getString(android.R.string.ok), CashRegisterExpenseManagementFilterListener(cashRegisterExpenseManagement))
            alertDialog.setNegativeButton(cashRegisterExpenseManagement.getString(android.R.string.cancel), CashRegisterExpenseManagementDismissListener)
            alertDialog.setNeutralButton(LoginActivity.getStringResources().getString(R.string.clear), CashRegisterExpenseManagementClearFilterListener(cashRegisterExpenseManagement));
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }
        val dialog = alertDialog.create()
        // The dialog is not cancelable, so it closes only through one of its three buttons.
        dialog.setCancelable(false)
        dialog.show()
    }
}
