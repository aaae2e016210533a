/*
 * Replaces the app's database file with the contents of an already opened file descriptor after
 * the user confirms. The click closes the confirmation dialog and shows a spinner that cannot be
 * cancelled. It then holds the shared write lock for the whole copy, closes the writable database
 * and copies the source into the path the activity returns for databaseName. The file field is
 * used only in the log message.
 */
package com.galnerex.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.view.View

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.SemaphoreLock
import com.galnerex.util.Util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

class RestoreFromDescriptorClickListener (private val activity: AdminActivity,
                                          private val dialog: AlertDialog,
                                          private val activity1: Activity,
                                          private val descriptor: ParcelFileDescriptor,
                                          private val file: File) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
        val progressDialog = ProgressDialog(activity1)
        progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.serviceMarketProgressDialog))
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.show()
        progressDialog.setCancelable(false)
        try {
            // Blocks until the shared write lock is free, so code using the same lock does not
            // touch the database while it is overwritten.
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.acquire()
            var srcChannel: FileChannel? = null
            var dstChannel: FileChannel? = null
            var instream: FileInputStream? = null
            var outstream: FileOutputStream? = null
            try {
                AppData.dbHelper.writableDatabase.close()
                val dstPath = activity1.getDatabasePath(activity.databaseName).path
                val dst = File(dstPath)
                instream = FileInputStream(descriptor.fileDescriptor)
                // Opening the output stream truncates the existing database file, so the copy
                // replaces it and does not merge with it.
                outstream = FileOutputStream(dst)
                srcChannel = instream.channel
                dstChannel = outstream.channel
                // Copies up to size() bytes starting at destination offset 0, so a 4096-byte
                // backup fills offsets 0 to 4095. The returned byte count is not checked.
                dstChannel.transferFrom(srcChannel, 0, srcChannel.size())
                AdminActivity.log.info("restore from ${file.path}")
            } catch (e: Throwable) {
                AdminActivity.log.error("restore error. ${Util.getErrorAndShowMsg(e, activity1)}")
            } finally {
                if (srcChannel != null) {
                    try { srcChannel.close() } catch (e2: Throwable) {
                        AdminActivity.log.error("restore2 error. ${Util.getErrorAndShowMsg(e2, activity1)}")
                    }
                }
                if (dstChannel != null) {
                    try { dstChannel.close() } catch (e3: Throwable) {
                        AdminActivity.log.error("restore3 error. ${Util.getErrorAndShowMsg(e3, activity1)}")
                    }
                }
                if (instream != null) {
                    try { instream.close() } catch (e4: Throwable) {
                        AdminActivity.log.error("restore4 error. ${Util.getErrorAndShowMsg(e4, activity1)}")
                    }
                }
                if (outstream != null) {
                    try {
                        outstream.flush()
                        outstream.close()
                    } catch (e5: Throwable) {
                        AdminActivity.log.error("restore5 error. ${Util.getErrorAndShowMsg(e5, activity1)}")
                    }
                }
            }
            // Reached even after a failed copy, because the inner catch absorbs copy errors.
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.release()
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
        }
        // The spinner stays up for 8000 ms from now and is then passed to
        // ProgressDialogDismissRunnable on this thread's looper.
        Handler().postDelayed(ProgressDialogDismissRunnable(progressDialog, activity1), 8000)
    }
}
