/*
 * Restores the app database from a file the user picked. On click it dismisses the confirm dialog,
 * shows a non-cancelable spinner and takes the shared write lock. It then closes the open database
 * and copies the descriptor's bytes over the database file. A delayed handler later passes the
 * spinner to ServiceManagerLoginRedirectRunnable.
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

class RestoreDatabaseClickListener internal constructor(
    private val serviceActivity: ServiceManagerActivity, private val dialog: AlertDialog,
    private val activity: Activity, private val descriptor: ParcelFileDescriptor?,
    private val file: File
) : View.OnClickListener {

    override fun onClick(view: View) {

        dialog.dismiss()
        val processProgress = ProgressDialog(this.activity)
        processProgress.setMessage(LoginActivity.getStringResources().getString(R.string.serviceMarketProgressDialog))
        processProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        processProgress.show()
        processProgress.setCancelable(false)

        try {
            // If acquire throws InterruptedException, control jumps to the outer catch. That skips
            // the copy and the release, and the lock was never taken.
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.acquire()

            var `in` : FileInputStream? = null
            var `out` : FileOutputStream? = null
            var source : FileChannel? = null
            var destination : FileChannel? = null

            try {
                //good practice to close any connection before copying a db file
                AppData.dbHelper.writableDatabase.close()

                // The target path comes from the service activity's databaseName, so the copy
                // overwrites the database file in place.
                val dbPath = this.activity.getDatabasePath(this.serviceActivity.databaseName).path
                val backupDBFile = File(dbPath)

                // If no descriptor was passed, the !! throws here. The catch below logs it, and
                // the finally block still runs.
                `in` = FileInputStream(descriptor!!.fileDescriptor)
                `out` = FileOutputStream(backupDBFile)
                source = `in`.channel
                destination = `out`.channel

                // This copies source.size() bytes from the input channel into the destination,
                // starting at position 0.
                destination.transferFrom(source, 0, source.size())
                ServiceManagerActivity.log.info("restore from " + this.file.path)
            } catch (ieee: Throwable) {
                ServiceManagerActivity.log.error("restore error. " + Util.getErrorAndShowMsg(ieee, this.activity))

            } finally {

                // Each close sits in its own try, so one failing close does not skip the rest. The
                // descriptor is closed last.
                if (source != null) {
                    try { source.close() } catch (ieee: Throwable) {
                        ServiceManagerActivity.log.error("restore2 error. " + Util.getErrorAndShowMsg(ieee, this.activity))
                    }
                }

                if (destination != null) {
                    try { destination.close() } catch (ieee: Throwable) {
                        ServiceManagerActivity.log.error("restore3 error. " + Util.getErrorAndShowMsg(ieee, this.activity))
                    }
                }

                if (`in` != null) {
                    try { `in`.close() } catch (ieee: Throwable) {
                        ServiceManagerActivity.log.error("restore4 error. " + Util.getErrorAndShowMsg(ieee, this.activity))
                    }
                }

                if (`out` != null) {
                    try {
                        // The output stream is flushed before it is closed.
                        `out`.flush()
                        `out`.close()
                    } catch (ieee: Throwable) {
                        ServiceManagerActivity.log.error("restore5 error. " + Util.getErrorAndShowMsg(ieee, this.activity))

                    }
                }

                if (descriptor != null) {
                    try { descriptor.close() } catch (ieee: Throwable) {
                        ServiceManagerActivity.log.error("restore6 error. " + Util.getErrorAndShowMsg(ieee, this.activity))
                    }
                }
            }
            // The release comes after the finally block, so the lock covers both the copy and the
            // cleanup.
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.release()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        val handler = Handler()
        // The spinner is handed to ServiceManagerLoginRedirectRunnable after 8000 ms, however long
        // the copy took.
        handler.postDelayed(ServiceManagerLoginRedirectRunnable(processProgress, this.activity), 8000)
    }
}
