/*
 * Opens a saved report file in a viewer the user picks, then dismisses the dialog that offered it.
 * From API 24 the file goes out as a FileProvider content Uri, and before that as a file Uri. The
 * MIME type comes from the Uri's extension.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.galnerex.R
import java.io.File

class ReportFragmentShowReportClickListener(val fragment: ReportFragment, val path: String, val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        ReportFragment.log.debug("Button.setOnClickListener:showExcelReportDialog->btnAddRemoveItems")
        // The path is used as given; whether the file exists is not checked.
        val fileName: File = File(path)
        val urlString: Uri
        val share = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // context!! throws if the fragment is detached.
            val context: Context = fragment.context!!
            // The authority must match the app's declared provider, packageName + ".provider", or
            // getUriForFile throws.
            urlString = FileProvider.getUriForFile(context, fragment.context!!.applicationContext.packageName + ".provider", fileName)!!
        } else {
            urlString = Uri.fromFile(fileName)
        }
        val mime = MimeTypeMap.getSingleton()
        // The extension is read from the Uri string, so a Uri ending in /sales.xlsx gives xlsx.
        val ext = MimeTypeMap.getFileExtensionFromUrl(urlString.toString())
        // An unknown extension yields a null MIME type.
        val type = mime.getMimeTypeFromExtension(ext)
        share.setDataAndType(urlString, type)
        // NEW_TASK lets the chosen viewer start in its own task.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Without this grant the chosen viewer cannot read the content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        fragment.startActivity(Intent.createChooser(share, LoginActivity.getStringResources().getString(R.string.selectshowexcel)))
        dialog.dismiss()
    }
}
