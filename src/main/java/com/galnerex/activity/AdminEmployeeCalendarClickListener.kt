/*
 * Opens the fragment's custom date picker dialog on click, starting from the current date and
 * time. Any failure while showing it is logged together with the text that Util.getErrorAndShowMsg
 * returns for that error.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.util.Util
import java.util.Calendar

class AdminEmployeeCalendarClickListener(private val fragment:AdminEmployeeFragment):View.OnClickListener {
    override fun onClick(v: View) {
        val calendar: Calendar? = Calendar.getInstance()
        val currentBirthDate = fragment.customDateTimePicker
        // The picker's stored date is reset to now on every click, so a date picked earlier is not
        // where the dialog starts.
        if (calendar != null) {
            currentBirthDate.calendar_date = calendar
        }
        try {
            fragment.customDateTimePicker.showDialog(calendar)
        } catch (e: Throwable) {
            AdminEmployeeFragment.log.error(" imgCalendar.setOnClickListener error. ${Util.getErrorAndShowMsg(e, fragment.activity)}")
        }
    }
}
