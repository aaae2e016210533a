/*
 * Opens the date-time picker on the sales fragment's endCalendar. It works like the begin-date
 * listener, but it logs nothing before opening, only on errors.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.util.CustomDateTimePicker
import com.galnerex.util.Util

internal class ReportFragmentSalesEndDateClickListener(
    private val sales: ReportFragmentSales,
    private val picker: CustomDateTimePicker
) : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            picker.showDialog(sales.endCalendar)
        } catch (e: Throwable) {
            ReportFragmentSales.log.error("ibtnSelectEndDateTime error. ${Util.getErrorAndShowMsg(e, sales.getActivity())}")
        }
    }

}
