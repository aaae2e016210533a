/*
 * Gives the week view, for each requested month, a new list of the AppData.events whose start time
 * falls in that year and month.
 */
package com.galnerex.activity

import com.galnerex.model.AppData
import com.galnerex.util.weekview.MonthLoader
import com.galnerex.util.weekview.WeekViewEvent
import java.util.Calendar

class MonthChangeEventsListener(
    private val order: CashRegisterCarWashOrder
) : MonthLoader.MonthChangeListener {

    override fun onMonthChange(newYear: Int, newMonth: Int): List<WeekViewEvent> {
        // Collect the events that start in the requested month.
        val smonth = newMonth - 1

        val cEvents = ArrayList<WeekViewEvent>()
        for (event in AppData.events) {
            // Calendar.MONTH counts from 0, so newMonth 3 is matched as 2. Events that start in an
            // earlier month are left out, even if they run into this one.
            if (event.mStartTime.get(Calendar.MONTH) == smonth && event.mStartTime.get(Calendar.YEAR) == newYear) {
                cEvents.add(event)
            }
        }

        return cEvents
    }
}
