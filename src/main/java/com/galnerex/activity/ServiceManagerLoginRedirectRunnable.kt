/*
 * Runs on the main thread once a database restore has finished. It dismisses the progress dialog
 * and sets the current user's remember flag to "false". It then opens LoginActivity.
 */
package com.galnerex.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent

import com.galnerex.model.AppData
import com.galnerex.service.PreferenceServiceImpl

class ServiceManagerLoginRedirectRunnable(private val dialog: ProgressDialog, private val activity: Activity) : Runnable {
    override fun run() {
        dialog.dismiss()
        val galnerex = AppData.databasePath

        try {
            ServiceManagerActivity.log.info("Settings Auto_login to false... ");
            // The key is "remember_" plus the username, so user "u1" gets "remember_u1". A failure
            // here is only logged at debug level, and the login screen still opens.
            PreferenceServiceImpl().put(activity, "remember_" + AppData.user.username, "false", null);
        } catch (e: Throwable) {
            ServiceManagerActivity.log.debug("Settings Auto_login to false is failed.");
        }

        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }
}
