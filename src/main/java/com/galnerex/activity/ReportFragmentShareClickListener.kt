/*
 * Shows a spinner on the report fragment, then starts ReportShareThread with the fragment. The
 * dialog is stored on the fragment rather than in a local, so other code can reach it.
 */
package com.galnerex.activity

import android.app.ProgressDialog
import android.view.View
import com.galnerex.R

class ReportFragmentShareClickListener(val fragment: ReportFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            fragment.progressDialog = ProgressDialog(fragment.context)
            fragment.progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.report_process))
            fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            fragment.progressDialog.show()
            // The spinner cannot be dismissed by the user; the report work is then started on
            // ReportShareThread.
            fragment.progressDialog.setCancelable(false)
            ReportShareThread(fragment).start()
        } catch (throwable: Throwable) {
            // A failure while building the dialog or starting the thread is only printed; the user
            // gets no message.
            throwable.printStackTrace()
        }
    }
}
