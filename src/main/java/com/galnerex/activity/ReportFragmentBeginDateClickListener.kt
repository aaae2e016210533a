/*
 * When the begin-date button is clicked, it logs the click and opens the picker on the fragment's
 * begin calendar.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.util.CustomDateTimePicker
import com.galnerex.util.Util

class ReportFragmentBeginDateClickListener(val fragment: ReportFragment, val picker: CustomDateTimePicker) : View.OnClickListener {
    override fun onClick(v: View) {
        ReportFragment.log.debug("ImageButton.setOnClickListener:ReportFragment-onCreateView->ibtnSelectBeginDateTime")
        try {
            picker.showDialog(fragment.beginCalendar)
        } catch (throwable: Throwable) {
            // Any Throwable is caught so a picker failure is handed to Util.getErrorAndShowMsg
            // with the activity and logged, rather than escaping the click handler.
            ReportFragment.log.error("ibtnSelectBeginDateTime error. ${Util.getErrorAndShowMsg(throwable, fragment.activity)}")
        }
    }
}
