/*
 * Dismisses the progress dialog, stores "false" as the user's remember setting and then opens the
 * login screen. Any failure while writing is caught and logged at info level, so the screen change
 * below still happens.
 */
package com.galnerex.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent

import com.galnerex.model.AppData
import com.galnerex.service.PreferenceServiceImpl

import java.io.File

internal class AutoLoginOffRunnable(private val dialog: ProgressDialog, private val activity: Activity) :
    Runnable {
    override fun run() {
        dialog.dismiss()
        val databasePath: File? = AppData.databasePath
        try {
            AdminActivity.log.info("Settings Auto_login to false... ")
            // The key is "remember_" followed by the username. A null AppData.user makes the !!
            // throw, which the Throwable catch swallows.
            PreferenceServiceImpl().put(
                activity,
                "remember_" + AppData.user!!.username,
                "false",
                null
            )
        } catch (e: Throwable) {
            AdminActivity.log.info("Settings Auto_login to false is failed.")
        }
        // This always runs after the try/catch, whatever the outcome of the preference write.
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
