package com.galnerex.activity

import com.galnerex.R
import com.galnerex.util.GuiUtil

class ReportFragmentAlertRunnable(val `$o`: ReportFragmentExcelExportThread) : Runnable {
    override fun run() {
        val fragment = `$o`.fragment
        // Shows the ReportMessage alert on the owning fragment's activity.
        GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.ReportMessage), false)
    }
}
