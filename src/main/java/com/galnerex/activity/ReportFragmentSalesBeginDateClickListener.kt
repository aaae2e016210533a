/*
 * On a click, opens the date-time picker on the sales fragment's beginCalendar. Any error is
 * logged and shown to the user rather than thrown out of the click handler.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.util.CustomDateTimePicker
import com.galnerex.util.Util

internal class ReportFragmentSalesBeginDateClickListener(
    private val sales: ReportFragmentSales,
    private val picker: CustomDateTimePicker
) : View.OnClickListener {

    override fun onClick(v: View?) {
        ReportFragmentSales.log.debug("ImageButton.setOnClickListener:ReportFragment-onCreateView->ibtnSelectBeginDateTime")
        try {
            picker.showDialog(sales.beginCalendar)
        } catch (e: Throwable) {
            ReportFragmentSales.log.error("ibtnSelectBeginDateTime error. ${Util.getErrorAndShowMsg(e, sales.getActivity())}")
        }

    }

}
