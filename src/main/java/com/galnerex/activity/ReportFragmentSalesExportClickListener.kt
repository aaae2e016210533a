/*
 * Starts an Excel export of the sales report on a click. A spinner dialog is stored on the sales
 * fragment, and then ReportFragmentSalesExcelExportThread runs with that fragment.
 */
package com.galnerex.activity

import android.app.ProgressDialog
import android.view.View
import com.galnerex.R
import com.galnerex.util.Util

internal class ReportFragmentSalesExportClickListener(private val sales: ReportFragmentSales) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        ReportFragmentSales.log.info("ReportFragment-> ibtnExportExcel.setOnClickListener")
        try {
            sales.progressDialog = ProgressDialog(sales.context)
            sales.progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.report_process))
            sales.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            sales.progressDialog.show()
            // The dialog is made non-cancelable after it is shown, so the user cannot close it
            // while the thread runs; errors are logged and shown.
            sales.progressDialog.setCancelable(false)

            ReportFragmentSalesExcelExportThread(sales).start()
        } catch (e: Throwable) {
            ReportFragmentSales.log.error("ibtnExportExcel error. ${Util.getErrorAndShowMsg(e, sales.getActivity())}")
        }

    }

}
