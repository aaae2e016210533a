/*
 * Shows the report message as an alert on the sales fragment's activity, reaching that fragment
 * through the export thread's sales field.
 */
package com.galnerex.activity

import com.galnerex.R
import com.galnerex.util.GuiUtil

internal class ReportFragmentSalesAlertRunnable(private val task: ReportFragmentSalesExcelExportThread) :
    Runnable {
    override fun run() {
        GuiUtil.showAlert(
            task.sales.activity,
            task.sales.getString(R.string.ReportMessage),
            false
        )
    }
}
