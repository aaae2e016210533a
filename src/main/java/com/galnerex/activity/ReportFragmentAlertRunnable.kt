/*
 * Shows the fragment's report message alert on its activity, using the fragment held by the export
 * thread.
 */
package com.galnerex.activity

import com.galnerex.R
import com.galnerex.util.GuiUtil

class ReportFragmentAlertRunnable(val exportThread: ReportFragmentExcelExportThread) : Runnable {
    override fun run() {
        val fragment = exportThread.fragment
        GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.ReportMessage), false)
    }
}
