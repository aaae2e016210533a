/*
 * Opens the exported file at path in a viewer that the user picks from a chooser, then closes the
 * dialog that offered it.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.galnerex.R
import java.io.File

internal class ReportFragmentSalesShowReportClickListener(
    private val sales: ReportFragmentSales,
    private val path: String,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ReportFragmentSales.log.debug("Button.setOnClickListener:showExcelReportDialog->btnAddRemoveItems")
        val file = File(path)

        val intent = Intent(Intent.ACTION_VIEW)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                this.sales.requireContext()!!,
                this.sales.context!!.applicationContext
                    .packageName + ".provider", file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        // The MIME type comes from the Uri's extension: a path ending in report.xlsx gives xlsx,
        // which is then looked up. An unknown extension yields null.
        var mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
        intent.setDataAndType(uri, mimeType)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // This grants the chosen viewer read access to the content Uri, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        this.sales.startActivity(
            Intent.createChooser(
                intent,
                LoginActivity.getStringResources().getString(R.string.selectshowexcel)
            )
        )
        // The offering dialog closes only after the chooser is launched; if startActivity throws,
        // it stays open.
        dialog.dismiss()
    }
}
