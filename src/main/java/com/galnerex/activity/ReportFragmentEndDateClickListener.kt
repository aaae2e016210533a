/*
 * Opens the picker on the fragment's end calendar when clicked.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.util.CustomDateTimePicker
import com.galnerex.util.Util

class ReportFragmentEndDateClickListener(
    val fragment: ReportFragment,
    val picker: CustomDateTimePicker
) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            picker.showDialog(fragment.endCalendar)
        } catch (throwable: Throwable) {
            // Any Throwable from the picker goes through Util.getErrorAndShowMsg with the
            // activity, and the result is logged, so the click handler never throws.
            ReportFragment.log.error("ibtnSelectEndDateTime error. ${Util.getErrorAndShowMsg(throwable, fragment.activity)}")
        }
    }
}
