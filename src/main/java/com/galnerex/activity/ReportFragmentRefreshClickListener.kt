/*
 * Reloads the report for the fragment's current begin and end calendars, then shows the card
 * screen again, hiding the detail view and back button.
 */
package com.galnerex.activity

import android.view.View

internal class ReportFragmentRefreshClickListener(private val fragment: ReportFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.LongOperation(fragment.beginCalendar, fragment.endCalendar, null)
            .execute("")

        fragment.llCardScreen!!.visibility = View.VISIBLE
        fragment.llReportDetail!!.visibility = View.GONE
        fragment.btnBack!!.visibility = View.GONE
    }

}
