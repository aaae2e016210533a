/*
 * Restores the app database from a backup file chosen in a dialog. A click dismisses that dialog
 * and shows a spinner the user cannot cancel. A background thread then takes the SemaphoreLock
 * write lock, closes the open database and copies the backup over the live database file before
 * releasing the lock. After eight seconds, ServiceManagerLoginRedirectRunnable is posted to the
 * main looper to dismiss the spinner and return to login. Copy and close errors are reported
 * through Util.getErrorAndShowMsg on the UI thread.
 */
package com.galnerex.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import android.view.View

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.SemaphoreLock
import com.galnerex.util.Util

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel

class ServiceManagerRestoreClickListener(
    private val activity: ServiceManagerActivity,
    private val dialog: AlertDialog,
    private val context: Activity,
    private val backupPath: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()

        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage(LoginActivity.getStringResources().getString(R.string.serviceMarketProgressDialog))
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.show()
        // This runs after show(), so the back key cannot dismiss the spinner. Only
        // ServiceManagerLoginRedirectRunnable dismisses it.
        progressDialog.setCancelable(false)


        Thread {
        try {
            // If acquire is interrupted, the catch at the end skips release. This is correct here,
            // because the lock was never obtained.
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.acquire()

            var src: FileChannel? = null
            var dst: FileChannel? = null
            var `is`: FileInputStream? = null
            var os: FileOutputStream? = null
            try {
                // The open database is closed before its file is overwritten, so the helper is not
                // holding the old file while the backup bytes are written.
                AppData.dbHelper.writableDatabase.close()
                val currentDBPath = context.getDatabasePath(activity.databaseName).path

                // overwrite the current database with the selected backup
                val galnerex = File(currentDBPath)
                val backupDB = File(backupPath)
                `is` = FileInputStream(backupDB)
                // FileOutputStream opened without append truncates the existing database file
                // before the copy starts.
                os = FileOutputStream(galnerex)
                src = `is`.channel
                dst = os.channel
                // Copies src.size() bytes into the destination, starting at position 0. A
                // 40960-byte backup therefore becomes a 40960-byte database file.
                dst.transferFrom(src, 0, src.size())
                ServiceManagerActivity.log.info("restore from $backupPath")
            } catch (e: Throwable) {
                // Errors are passed to Util.getErrorAndShowMsg inside runOnUiThread, so the
                // message is built and shown on the main thread rather than the copy thread.
                context.runOnUiThread { ServiceManagerActivity.log.error("restore error. " + Util.getErrorAndShowMsg(e, context)) }
            } finally {
                // Each resource is closed in its own try, so a failure closing one still lets the
                // remaining channels and streams close.
                try {
                    src?.close()
                } catch (e: Throwable) {
                    context.runOnUiThread { ServiceManagerActivity.log.error("restore2 error. " + Util.getErrorAndShowMsg(e, context)) }
                }

                try {
                    dst?.close()
                } catch (e: Throwable) {
                    context.runOnUiThread { ServiceManagerActivity.log.error("restore3 error. " + Util.getErrorAndShowMsg(e, context)) }
                }

                try {
                    `is`?.close()
                } catch (e: Throwable) {
                    context.runOnUiThread { ServiceManagerActivity.log.error("restore4 error. " + Util.getErrorAndShowMsg(e, context)) }
                }

                try {
                    if (os != null) {
                        os.flush()
                        os.close()
                    }
                } catch (e: Throwable) {
                    context.runOnUiThread { ServiceManagerActivity.log.error("restore5 error. " + Util.getErrorAndShowMsg(e, context)) }
                }

            }


            // This line is reached whenever acquire succeeded, because every Throwable inside is
            // caught by the inner catch or the finally blocks.
            SemaphoreLock.SingletonHolder.INSTANCE.writeLock.release()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // The redirect is posted whether the restore succeeded, failed or was interrupted. It runs
        // 8000 ms later on the main looper.
        Handler(Looper.getMainLooper()).postDelayed(ServiceManagerLoginRedirectRunnable(progressDialog, context), 8000)
        }.start()
    }
}
