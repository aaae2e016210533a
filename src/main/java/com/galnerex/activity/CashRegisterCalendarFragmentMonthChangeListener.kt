/*
 * Supplies the week view with one month's events by filtering the shared AppData.events on start
 * month and year, so month 3 yields the events that start in March of the given year, in list
 * order.
 */
package com.galnerex.activity

import com.galnerex.model.AppData
import com.galnerex.util.weekview.MonthLoader
import com.galnerex.util.weekview.WeekViewEvent

internal class CashRegisterCalendarFragmentMonthChangeListener(private val fragment: CashRegisterCalendarFragment) : MonthLoader.MonthChangeListener {
    public override fun onMonthChange(year: Int, month: Int): List<WeekViewEvent?> {
        // Calendar months are zero-based
        val monthIndex = month - 1
        var arrayList = ArrayList<WeekViewEvent?>()
        for (event in AppData.events) {
            // field 2 is Calendar.MONTH, field 1 is Calendar.YEAR
            if (event.mStartTime.get(2) == monthIndex && event.mStartTime.get(1) == year) {
                arrayList.add(event)
            }
        }
        return arrayList
    }
}
