/*
 * Starts an Excel export of the report when the export button is clicked. A spinner dialog is put
 * on the fragment, and then ReportFragmentExcelExportThread runs with that fragment.
 */
package com.galnerex.activity

import android.app.ProgressDialog
import android.view.View
import com.galnerex.R
import com.galnerex.util.Util

internal class ReportFragmentExportClickListener(private val fragment: ReportFragment) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        ReportFragment.log.info("ReportFragment-> ibtnExportExcel.setOnClickListener")
        try {
            fragment.progressDialog = ProgressDialog(fragment.context)
            fragment.progressDialog!!.setMessage(LoginActivity.getStringResources().getString(R.string.report_process))
            fragment.progressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            fragment.progressDialog!!.show()
            // Once shown, the dialog cannot be cancelled, so it stays up while the export thread
            // runs; errors are logged and shown instead of escaping the click.
            fragment.progressDialog!!.setCancelable(false)

            ReportFragmentExcelExportThread(fragment).start()
        } catch (e: Throwable) {
            ReportFragment.log.error("ibtnExportExcel error. ${Util.getErrorAndShowMsg(e, fragment.activity)}")
        }

    }

}
