/*
 * Starts building the sales report on a print click. A non-cancelable spinner is stored on the
 * fragment, and then ReportFragmentSalesReportThread runs. Failures only print a stack trace, and
 * no message reaches the user.
 */
package com.galnerex.activity

import android.app.ProgressDialog
import android.view.View
import com.galnerex.R

internal class ReportFragmentSalesExportPrintListener(private val sales: ReportFragmentSales) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        try {

            sales.progressDialog = ProgressDialog(sales.context)
            sales.progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.report_process))
            sales.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            sales.progressDialog.show()
            sales.progressDialog.setCancelable(false)

            ReportFragmentSalesReportThread(sales).start()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

}
