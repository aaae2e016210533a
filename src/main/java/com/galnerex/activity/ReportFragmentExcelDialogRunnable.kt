/*
 * Builds and shows a two-button dialog telling the user the report was created. The OK button can
 * open the file at path, and Cancel only closes the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.text.Html
import android.widget.Button
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.Util

/**
 * path names the created report file; it is handed to the OK listener, which opens that
 * file.
 */
class ReportFragmentExcelDialogRunnable(val exportThread: ReportFragmentExcelExportThread, val path: String) : Runnable {
    override fun run() {
        val fragment = exportThread.fragment
        ReportFragment.log.info("ReportFragment-> showExcelReportDialog")
        try {
            val alertDialog = AlertDialog.Builder(fragment.context, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            // Screens whose AppData.screenSize is below 9 get the normal layout, and 9 or more get
            // the big one. For example, 7 picks dialog_2button and 10 picks dialog_2button_big.
            val dialogView = if (AppData.screenSize < 9) {
                fragment.layoutInflater.inflate(R.layout.dialog_2button, null)
            } else {
                fragment.layoutInflater.inflate(R.layout.dialog_2button_big, null)
            }
            alertDialog.setView(dialogView)

            // Both layouts must contain these three ids, because a missing view fails here and the
            // catch below handles it.
            val txtMessage = dialogView.findViewById<TextView>(R.id.txtMessage)!!
            val btnOK = dialogView.findViewById<Button>(R.id.confirm_button)!!
            val btnCancel = dialogView.findViewById<Button>(R.id.cancel_button)!!

            // The message string is parsed as HTML, so markup in ReportCreated is rendered rather
            // than shown as text.
            txtMessage.text = Html.fromHtml(fragment.getString(R.string.ReportCreated))
            btnOK.text = fragment.getString(R.string.DisplayReport)
            btnCancel.text = LoginActivity.getStringResources().getString(R.string.cancel)

            // The dialog is created before the listeners are attached because both listeners need
            // this instance to open or dismiss it.
            val dialog = alertDialog.create()


            // when the true or yes button clicked
            btnOK.setOnClickListener(ReportFragmentShowReportClickListener(fragment, path, dialog))

            // when the false or no button clicked
            btnCancel.setOnClickListener(ReportFragmentDismissClickListener(dialog))

            // Display the alert message AlertDialog
            dialog.show()
        } catch (throwable: Throwable) {
            // Any failure while building or showing the dialog is logged after
            // Util.getErrorAndShowMsg handles it with the activity.
            ReportFragment.log.error("showCancelOrderDialog error. ${Util.getErrorAndShowMsg(throwable, fragment.activity)}")
        }
    }
}
