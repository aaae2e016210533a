/*
 * Overwrites the app's database file with a copy of the file at path s after the user confirms.
 * The click dismisses the confirmation dialog and shows a spinner that cannot be cancelled. It
 * then holds the shared write lock for the whole copy, closes the writable database and streams
 * the source into the path the activity returns for databaseName. Copy and close errors are logged
 * and do not stop the lock from being released.
 */
package com.galnerex.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Handler
import android.view.View

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.SemaphoreLock
import com.galnerex.util.Util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

class RestoreFromPathClickListener (private val activity: AdminActivity,
                                    private val dialog: AlertDialog,
                                    private val activity1: Activity,
                                    private val s: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        val progressDialog = ProgressDialog(activity1)
        progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.serviceMarketProgressDialog))
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.show()
        progressDialog.setCancelable(false)
        try {
            // Waits for the shared write lock, so code using the same lock cannot touch the
            // database during the overwrite.
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.acquire()
            var srcChannel: FileChannel? = null
            var dstChannel: FileChannel? = null
            var instream: FileInputStream? = null
            var outstream: FileOutputStream? = null
            try {
                AppData.dbHelper.writableDatabase.close()
                val dstPath = activity1.getDatabasePath(activity.databaseName).path
                val dst = File(dstPath)
                val src = File(s)
                // The source is opened before the destination, so if s is missing the exception is
                // thrown before truncation and the existing database file stays unchanged.
                instream = FileInputStream(src)
                outstream = FileOutputStream(dst)
                srcChannel = instream.channel
                dstChannel = outstream.channel
                // Copies up to size() bytes starting at offset 0, so a 4096-byte source fills
                // offsets 0 to 4095. The returned count is ignored.
                dstChannel!!.transferFrom(srcChannel, 0, srcChannel.size())
                AdminActivity.log.info("restore from $s")
            } catch (e: Throwable) {
                AdminActivity.log.error("restore error. ${Util.getErrorAndShowMsg(e, activity1)}")
            } finally {
                // Each resource is closed in its own try, so one failing close does not skip the
                // rest.
                if (srcChannel != null) {
                    try {
                        srcChannel.close()
                    } catch (e: Throwable) {
                        AdminActivity.log.error("restore2 error. ${Util.getErrorAndShowMsg(e, activity1)}")
                    }
                }
                if (dstChannel != null) {
                    try {
                        dstChannel.close()
                    } catch (e: Throwable) {
                        AdminActivity.log.error("restore3 error. ${Util.getErrorAndShowMsg(e, activity1)}")
                    }
                }
                if (instream != null) {
                    try {
                        instream.close()
                    } catch (e: Throwable) {
                        AdminActivity.log.error("restore4 error. ${Util.getErrorAndShowMsg(e, activity1)}")
                    }
                }
                if (outstream != null) {
                    try {
                        outstream.flush()
                        outstream.close()
                    } catch (e: Throwable) {
                        AdminActivity.log.error("restore5 error. ${Util.getErrorAndShowMsg(e, activity1)}")
                    }
                }
            }
            // Runs after failed copies too, since copy errors are caught inside.
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.release()
        } catch (e1: InterruptedException) {
            e1.printStackTrace()
        }
        // RestoreDoneRunnable receives the spinner 8000 ms later on this thread's looper.
        Handler().postDelayed(RestoreDoneRunnable(progressDialog, activity1), 8000)
    }
}
