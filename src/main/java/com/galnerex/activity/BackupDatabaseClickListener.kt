/*
 * Copies the app's SQLite database file into a per-flavor "databaseBackup" folder under Documents
 * when the backup button is clicked, then shows an alert with the saved path or a failure message.
 * The source path is resolved first and stored in the shared AppData.databasePath, and both copy
 * branches read it back from there. On API 29 and above the file is created through MediaStore and
 * written via a file descriptor. Below that level it is written directly to public external
 * storage. Every failure path leaves resultPath null, and that single variable decides which alert
 * is shown.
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

internal class BackupDatabaseClickListener(private val activity: AdminActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The admin dialog is closed before any work starts, so the alert shown at the end is not
        // stacked on top of it.
        activity.dialog.dismiss()
        AdminActivity.log.info("Button.setOnClickListener:adminDialog->btnDbBackup")
        // This must be set before either branch reads AppData.databasePath as the copy source.
        AppData.databasePath = activity.getDatabasePath(activity.getDatabaseName())
        val fType = Constants.FlavorType.GALNEREX
        // The first branch whose description equals "galnerexPlayStore" picks the name; if none
        // match, "TailorPOS" is used.
        val appName =
            if ("galnerexPlayStore" == fType.getDescription() || "galnerexPlayStore" == Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) {
                "GalneRex"
            } else if ("galnerexPlayStore" == Constants.FlavorType.CAREPOS.getDescription()) {
                "CarePOS"
            } else if ("galnerexPlayStore" == Constants.FlavorType.SERVICEPOS.getDescription()) {
                "ServicePOS"
            } else {
                "TailorPOS"
            }
        // The name is the app name, a fixed version tag, "manual" and a 14-digit timestamp running
        // from year to second. With the first branch taken it reads "GalneRexv1.00.36_manual_"
        // plus the timestamp plus ".db".
        val fileName = appName + "v1.00.36" + "_" + "manual" + "_" +
                SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + ".db"
        // This stays null on every failure, and a non-null value at the end means the copy ran to
        // completion.
        var resultPath: String? = null
        // MediaStore's relative_path column only exists from API 29, which is why the write path
        // is split here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            // These keys are the MediaStore DISPLAY_NAME and MIME_TYPE column names.
            values.put("_display_name", fileName)
            values.put("mime_type", "file/*")
            // The tests run in the same order as the appName choice, so the folder name always
            // matches the file-name prefix.
            if ("galnerexPlayStore" == fType.getDescription() || "galnerexPlayStore" == Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) {
                values.put(
                    "relative_path",
                    Environment.DIRECTORY_DOCUMENTS + "/" + "GalneRex" + "/databaseBackup"
                )
                // On this branch the reported path is relative to shared storage, not absolute.
                resultPath =
                    Environment.DIRECTORY_DOCUMENTS + "/" + "GalneRex" + "/databaseBackup/" + fileName
            } else if ("galnerexPlayStore" == Constants.FlavorType.CAREPOS.getDescription()) {
                values.put(
                    "relative_path",
                    Environment.DIRECTORY_DOCUMENTS + "/" + "CarePOS" + "/databaseBackup"
                )
                resultPath =
                    Environment.DIRECTORY_DOCUMENTS + "/" + "CarePOS" + "/databaseBackup/" + fileName
            } else if ("galnerexPlayStore" == Constants.FlavorType.SERVICEPOS.getDescription()) {
                values.put(
                    "relative_path",
                    Environment.DIRECTORY_DOCUMENTS + "/" + "ServicePOS" + "/databaseBackup"
                )
                resultPath =
                    Environment.DIRECTORY_DOCUMENTS + "/" + "ServicePOS" + "/databaseBackup/" + fileName
            } else {
                values.put(
                    "relative_path",
                    Environment.DIRECTORY_DOCUMENTS + "/" + "TailorPOS" + "/databaseBackup"
                )
                resultPath =
                    Environment.DIRECTORY_DOCUMENTS + "/" + "TailorPOS" + "/databaseBackup/" + fileName
            }
            // insert returns null if no row could be created. That case is checked below together
            // with a missing source file.
            val fileUri =
                activity.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values)

            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null
            var src: FileChannel? = null
            var dst: FileChannel? = null
            var mfd: ParcelFileDescriptor? = null
            try {
                val srcPath: File = AppData.databasePath
                // If either the source file or the target Uri is absent, nothing is written and
                // the failure alert follows.
                if (!srcPath.exists() || null == fileUri) {
                    resultPath = null
                    AdminActivity.log.error("Database(" + srcPath.toString() + ") NOT be found!, backup ignored.")
                } else {
                    // Mode "w" opens the new MediaStore entry for writing only.
                    mfd = activity.getContentResolver().openFileDescriptor(fileUri, "w")
                    if (null == mfd) {
                        resultPath = null
                        AdminActivity.log.error("Database backupfile Null, backup ignored.")
                    } else {
                        fis = FileInputStream(srcPath)
                        fos = FileOutputStream(mfd.fileDescriptor)
                        src = fis.channel
                        dst = fos.channel
                        // This copies from position 0 up to the source channel's size at this
                        // moment.
                        dst.transferFrom(src, 0, src.size())
                    }
                }
            } catch (e: Exception) {
                // Any exception during open or copy clears resultPath, so the user sees the
                // failure alert.
                AdminActivity.log.error("backupDataBase error. " + Util.getErrorMsg(e))
                resultPath = null
            } finally {
                try {
                    // Each close is wrapped separately so that one failing close does not skip the
                    // remaining ones. Channels are closed before their streams, and the descriptor
                    // is closed last.
                    if (null != src) src.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("src closeCash error. " + Util.getErrorMsg(e))
                }
                try {
                    if (null != dst) dst.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("dst closeCash error. " + Util.getErrorMsg(e))
                }
                try {
                    if (null != fis) fis.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("srcFis closeCash error. " + Util.getErrorMsg(e))
                }
                try {
                    if (null != fos) fos.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("dstFis closeCash error. " + Util.getErrorMsg(e))
                }
                try {
                    if (null != mfd) mfd.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("mfd closeCash error. " + Util.getErrorMsg(e))
                }
            }
        } else {
            //If API level is below 29
            var fis: FileInputStream? = null
            var fos: FileOutputStream? = null
            var src: FileChannel? = null
            var dst: FileChannel? = null

            try {
                val srcPath: File = AppData.databasePath
                // Here only the source file is checked, because the target is an ordinary File
                // created below.
                if (!srcPath.exists()) {
                    resultPath = null
                    AdminActivity.log.error("Database(" + srcPath.toString() + ") NOT be found!, backup ignored.")
                } else {
                    val backupPath: String
                    // The flavor order is the same as above, so the folder matches the name
                    // prefix. The path is absolute under public Documents.
                    if ("galnerexPlayStore" == fType.getDescription() || "galnerexPlayStore" == Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription()) {
                        backupPath =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                .toString() + "/GalneRex/databaseBackup"
                    } else if ("galnerexPlayStore" == Constants.FlavorType.CAREPOS.getDescription()) {
                        backupPath =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                .toString() + "/CarePOS/databaseBackup"
                    } else if ("galnerexPlayStore" == Constants.FlavorType.SERVICEPOS.getDescription()) {
                        backupPath =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                .toString() + "/ServicePOS/databaseBackup"
                    } else {
                        backupPath =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                                .toString() + "/TailorPOS/databaseBackup"
                    }
                    val backupDir = File(backupPath)
                    // A failed mkdirs is only logged. The FileOutputStream below then throws, and
                    // the catch turns that into a failed backup.
                    if (!backupDir.exists() && !backupDir.mkdirs()) AdminActivity.log.error("backupPath($backupPath) can't be created.")
                    val backupFile = File(backupPath, fileName)
                    fis = FileInputStream(srcPath)
                    fos = FileOutputStream(backupFile)
                    src = fis.channel
                    dst = fos.channel
                    dst.transferFrom(src, 0, src.size())
                    AdminActivity.log.info("Database backup created ($fileName)")
                    // Unlike the API 29+ branch, this branch reports the absolute path.
                    resultPath = backupFile.getAbsolutePath()
                }
            } catch (e: Exception) {
                AdminActivity.log.error("backupDataBase error. " + Util.getErrorMsg(e))
                resultPath = null
            } finally {
                try {
                    // Each close is guarded separately so that one IOException does not leave
                    // other handles open.
                    if (null != src) src.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("src closeCash error. " + Util.getErrorMsg(e))
                }
                try {
                    if (null != dst) dst.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("dst closeCash error. " + Util.getErrorMsg(e))
                }
                try {
                    if (null != fis) fis.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("srcFis closeCash error. " + Util.getErrorMsg(e))
                }
                try {
                    if (null != fos) fos.close()
                } catch (e: IOException) {
                    AdminActivity.log.error("dstFis closeCash error. " + Util.getErrorMsg(e))
                }
            }
        }
        // The success text is Service_Backup followed by the path in parentheses. When resultPath
        // is null, Service_Backup_Fail is shown instead.
        if (null != resultPath) GuiUtil.showAlert(
            activity,
            LoginActivity.getStringResources().getString(R.string.Service_Backup) + " (" + resultPath + ")",
            false
        ) else GuiUtil.showAlert(
            activity,
            LoginActivity.getStringResources().getString(R.string.Service_Backup_Fail),
            false
        )
    }
}
