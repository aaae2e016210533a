/*
 * Builds and shows the dialog that reports a created sales Excel file at path and offers to open
 * it. A two-button layout is inflated and its message and button texts are filled in. Both buttons
 * are then given the same AlertDialog, so either one can close it. Any failure is logged and shown
 * to the user instead of thrown.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.Util

internal class ReportFragmentSalesExcelDialogRunnable(
    private val task: ReportFragmentSalesExcelExportThread,
    private val path: String
) : Runnable {
    override fun run() {
        ReportFragmentSales.log.info("ReportFragment-> showExcelReportDialog")
        try {
            val builder = AlertDialog.Builder(
                task.sales.context,
                R.style.Theme_AppCompat_DayNight_Dialog_Alert
            )
            val dialogView: View
            // Screens under 9.0 get the standard layout, and 9.0 and above get the big one: for
            // example, 8.5 gives dialog_2button and 10.1 gives dialog_2button_big.
            dialogView = if (AppData.screenSize < 9.0) {
                task.sales.layoutInflater.inflate(R.layout.dialog_2button, null)
            } else {
                task.sales.layoutInflater.inflate(R.layout.dialog_2button_big, null)
            }

            builder.setView(dialogView)
            val txtMessage = dialogView.findViewById<TextView>(R.id.txtMessage)
            val btnConfirm = dialogView.findViewById<Button>(R.id.confirm_button)
            val btnCancel = dialogView.findViewById<Button>(R.id.cancel_button)

            // The ReportCreated string is parsed as HTML, so any markup in it shows as formatting,
            // not as text.
            txtMessage.text = Html.fromHtml(
                task.sales.getString(R.string.ReportCreated)
            )
            btnConfirm.text = task.sales.getString(R.string.DisplayReport)
            btnCancel.text = LoginActivity.getStringResources().getString(R.string.cancel)

            // The dialog is created before the listeners, because both buttons need this instance
            // to dismiss it.
            val dialog = builder.create()
            btnConfirm.setOnClickListener(
                ReportFragmentSalesShowReportClickListener(
                    task.sales,
                    path,
                    dialog
                )
            )

            btnCancel.setOnClickListener(
                ReportFragmentSalesDismissClickListener(
                    dialog
                )
            )

            dialog.show()
        } catch (e: Throwable) {
            ReportFragmentSales.log.error(
                "showCancelOrderDialog error. ${Util.getErrorAndShowMsg(
                    e,
                    task.sales.getActivity()
                )}"
            )
        }

    }
}
