/*
 * Opens the management screen's shared date picker on the current date and time when clicked. Any
 * exception from showing the dialog is caught and logged with the text from
 * Util.getErrorAndShowMsg.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.util.Util
import java.util.Calendar

class CalendarClickListener (private val management: CashRegisterAdressManagement):View.OnClickListener {
    override fun onClick(view: View?) {
        val date = Calendar.getInstance()
        val custom_date = management.customDateTimePicker
        if (date != null) {
            custom_date.calendar_date = date
        }
        try {
            custom_date.showDialog(date)
        } catch (e: Throwable) {
            CashRegisterAdressManagement.log.error(" imgCalendar.setOnClickListener error. " + Util.getErrorAndShowMsg(e, management.activity))
        }
    }
}
