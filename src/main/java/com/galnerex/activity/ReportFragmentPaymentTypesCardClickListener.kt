package com.galnerex.activity

import android.view.View
import com.galnerex.R

class ReportFragmentPaymentTypesCardClickListener(val fragment: ReportFragment, val reportTypes: Array<String>) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.llCardScreen.visibility = View.GONE
        fragment.llReportDetail.visibility = View.VISIBLE
        // Index 1 of reportTypes is this card's report type, so it depends on the array's order.
        fragment.selectedReportType = reportTypes.get(1)
        fragment.reportTitle!!.text = fragment.getString(R.string.reportpaymenttypes)
        fragment.btnBack.visibility = View.VISIBLE
        // Uses the begin and end calendars as they are at click time.
        fragment.LongOperationDetail(fragment.selectedReportType, fragment.beginCalendar, fragment.endCalendar, null).execute("")
    }
}
