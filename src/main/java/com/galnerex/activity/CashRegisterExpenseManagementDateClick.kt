/*
 * Opens the custom date-time picker for an expense. It starts from the selected expense's date, or
 * from the current time when none is selected, and stores the same Calendar on the picker. Errors
 * while showing the dialog are logged and shown through Util.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.util.Util
import java.util.Calendar

class CashRegisterExpenseManagementDateClick(private val management: CashRegisterExpenseManagement) : View.OnClickListener {

    override fun onClick(view: View) {
        val expenseDate: Calendar = Calendar.getInstance()
        if (management.expenseselected != null) {
            expenseDate.time = management.expenseselected.date
        }
        // The picker keeps this same Calendar instance, not a copy, so later changes to it are
        // shared.
        management.customDateTimePicker.calendar_date = expenseDate
        try {
            management.customDateTimePicker.showDialog(expenseDate)
        } catch (e: Throwable) {
            CashRegisterExpenseManagement.log.error("ibtnSelectBeginDateTime error. " + Util.getErrorAndShowMsg(e, management.activity))
        }
    }
}
