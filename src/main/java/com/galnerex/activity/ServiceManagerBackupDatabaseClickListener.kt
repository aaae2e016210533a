/*
 * Backs up the app database on a tap by copying the current database file to a new timestamped
 * file in a databaseBackup folder under the shared Documents directory, then shows an alert with
 * its location or a failure message. From Android 10 (Q), the file is created through MediaStore
 * and the alert shows its relative path. Before that, it is written straight to the public
 * Documents directory and the alert shows its absolute path. A missing database file, a refused
 * MediaStore entry or an exception during the copy leaves the path null, which selects the failure
 * alert.
 */
package com.galnerex.activity

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.util.GuiUtil
import com.galnerex.util.Util
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date

class ServiceManagerBackupDatabaseClickListener(private val activity: ServiceManagerActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The admin dialog closes before the copy, which runs within this click on the UI thread.
        activity.dialog.dismiss()
        val log = ServiceManagerActivity.log
        log.info("Button.setOnClickListener:adminDialog->btnDbBackup")
        // Both branches read the source file from AppData.databasePath, so it is set here from the
        // activity's own database name.
        AppData.databasePath = activity.getDatabasePath(activity.databaseName)
        // The first FlavorType whose description equals "galnerexPlayStore" decides the folder and
        // file prefix; when none matches, "TailorPOS" is used.
        val posName = if (Constants.FlavorType.GALNEREX.description == "galnerexPlayStore" || Constants.FlavorType.GALNEREX_PLAYSTORE.description == "galnerexPlayStore") {
            "GalneRex"
        } else if (Constants.FlavorType.CAREPOS.description == "galnerexPlayStore") {
            "CarePOS"
        } else if (Constants.FlavorType.SERVICEPOS.description == "galnerexPlayStore") {
            "ServicePOS"
        } else {
            "TailorPOS"
        }
        // The name joins the product name, the fixed version label, "_manual_" and a 14-digit
        // yyyyMMddHHmmss timestamp, so backups taken in different seconds get different names.
        val fileName = posName + "v1.00.36" + "_" + "manual" + "_" + SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".db"
        // Q and later use scoped storage, so the file is created as a MediaStore entry;
        // RELATIVE_PATH, which places it in the folder, exists only from Q.
        val backupPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            var srcFis: FileInputStream? = null
            var dstFis: FileOutputStream? = null
            var src: FileChannel? = null
            var dst: FileChannel? = null
            var resultPath: String? = null

            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "file/*")
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + posName + "/databaseBackup")
            // This relative path, not an absolute file path, is what the success alert shows.
            resultPath = Environment.DIRECTORY_DOCUMENTS + "/" + posName + "/databaseBackup/" + fileName
            val collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL)
            // insert returns null when the resolver refuses the entry; that case is handled below
            // together with a missing database file.
            val mediaUri = activity.contentResolver.insert(collection, values)
            var pfd: ParcelFileDescriptor? = null
            try {
                val currentDB = AppData.databasePath
                if (!currentDB.exists() || null == mediaUri) {
                    log.error("Database(" + currentDB.toString() + ") NOT be found!, backup ignored.")
                    resultPath = null
                } else {
                    // Mode "w" opens the new entry for writing; a null descriptor is logged and
                    // counts as a failure.
                    pfd = activity.contentResolver.openFileDescriptor(mediaUri, "w")
                    if (null == pfd) {
                        log.error("Database backupfile Null, backup ignored.")
                        resultPath = null
                    } else {
                        srcFis = FileInputStream(currentDB)
                        dstFis = FileOutputStream(pfd.fileDescriptor)
                        src = srcFis.channel
                        dst = dstFis.channel
                        // One transferFrom call copies src.size() bytes into the destination,
                        // starting at its offset 0.
                        dst.transferFrom(src, 0, src.size())
                    }
                }
            } catch (ex: Exception) {
                log.error("backupDataBase error. " + Util.getErrorMsg(ex))
                resultPath = null
            } finally {
                // Each resource is closed in its own try, so one failing close cannot skip the
                // others; a close failure is only logged and does not clear resultPath.
                try {
                    if (null != src) src.close()
                } catch (ex: IOException) {
                    log.error("src closeCash error. " + Util.getErrorMsg(ex))
                }
                try {
                    if (null != dst) dst.close()
                } catch (ex: IOException) {
                    log.error("dst closeCash error. " + Util.getErrorMsg(ex))
                }
                try {
                    if (null != srcFis) srcFis.close()
                } catch (ex: IOException) {
                    log.error("srcFis closeCash error. " + Util.getErrorMsg(ex))
                }
                try {
                    if (null != dstFis) dstFis.close()
                } catch (ex: IOException) {
                    log.error("dstFis closeCash error. " + Util.getErrorMsg(ex))
                }
                try {
                    if (null != pfd) pfd.close()
                } catch (ex: Exception) {
                    log.error("pfd closeCash error. " + Util.getErrorMsg(ex))
                }
            }
            // The value of this branch becomes backupPath.
            resultPath
        } else {
            var srcFis: FileInputStream? = null
            var dstFis: FileOutputStream? = null
            var src: FileChannel? = null
            var dst: FileChannel? = null
            var resultPath: String? = null

            try {
                val currentDB = AppData.databasePath
                if (!currentDB.exists()) {
                    log.error("Database(" + currentDB.toString() + ") NOT be found!, backup ignored.")
                    resultPath = null
                } else {
                    // Before Q, the public Documents directory is written through a plain File
                    // path.
                    val backupPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + posName + "/databaseBackup"
                    val dirBP = File(backupPath)
                    if (!dirBP.exists()) {
                        // A failed mkdirs is only logged; the copy is still tried, and any
                        // exception it throws ends in the catch with a null path.
                        if (!dirBP.mkdirs()) {
                            log.error("backupPath(" + backupPath + ") can't be created.")
                        }
                    }
                    val backupFile = File(backupPath, fileName)
                    srcFis = FileInputStream(currentDB)
                    dstFis = FileOutputStream(backupFile)
                    src = srcFis.channel
                    dst = dstFis.channel
                    dst.transferFrom(src, 0, src.size())
                    log.info("Database backup created (" + fileName + ")")
                    // Unlike the Q branch, the alert here gets the absolute path of the written
                    // file.
                    resultPath = backupFile.absolutePath
                }
            } catch (ex: Exception) {
                log.error("backupDataBase error. " + Util.getErrorMsg(ex))
                resultPath = null
            } finally {
                try {
                    if (null != src) src.close()
                } catch (ex: IOException) {
                    log.error("src closeCash error. " + Util.getErrorMsg(ex))
                }
                try {
                    if (null != dst) dst.close()
                } catch (ex: IOException) {
                    log.error("dst closeCash error. " + Util.getErrorMsg(ex))
                }
                try {
                    if (null != srcFis) srcFis.close()
                } catch (ex: IOException) {
                    log.error("srcFis closeCash error. " + Util.getErrorMsg(ex))
                }
                try {
                    if (null != dstFis) dstFis.close()
                } catch (ex: IOException) {
                    log.error("dstFis closeCash error. " + Util.getErrorMsg(ex))
                }
            }
            resultPath
        }
        // Null marks each failure recorded above, so it selects the failure alert.
        if (null != backupPath) {
            GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.Service_Backup) + " (" + backupPath + ")", false)
        } else {
            GuiUtil.showAlert(activity, LoginActivity.getStringResources().getString(R.string.Service_Backup_Fail), false)
        }
    }
}
