/*
 * Dismisses the progress dialog, stores "false" as the user's remember setting and then opens the
 * login screen. The login screen is started even when the preference write fails, since any error
 * is only logged.
 */
package com.galnerex.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent

import com.galnerex.model.AppData
import com.galnerex.service.PreferenceServiceImpl

import java.io.File

internal class AutoLoginOffDebugRunnable(private val dialog: ProgressDialog, private val activity: Activity) :
    Runnable {
    override fun run() {
        dialog.dismiss()
        val databasePath: File? = AppData.databasePath
        try {
            AdminActivity.log.info("Settings Auto_login to false... ")
            // The key is "remember_" plus the username, so a user named "ann" is stored under
            // "remember_ann". If AppData.user is null, the !! throws, and the catch below absorbs
            // it.
            PreferenceServiceImpl().put(
                activity,
                "remember_" + AppData.user!!.username,
                "false",
                null
            )
        } catch (e: Throwable) {
            AdminActivity.log.debug("Settings Auto_login to false is failed.")
        }
        // This runs after the try/catch, so navigation never depends on whether the write
        // succeeded.
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
