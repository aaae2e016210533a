/*
 * Dismisses the progress dialog and turns off remembered login for the current user by writing
 * "false" under remember_ plus AppData.user.username. It then opens LoginActivity. A failure while
 * writing is only logged, so the user still reaches the login screen.
 */
package com.galnerex.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent

import com.galnerex.model.AppData
import com.galnerex.service.PreferenceServiceImpl

class AutoLoginResetRunnable(private val dialog: ProgressDialog, private val activity: Activity): Runnable {
    override fun run() {
        dialog.dismiss()
        val db = AppData.databasePath

        /**
         * Set the auto-login option to false in preferences
         */
        try {
            ServiceManagerActivity.log.info("Settings Auto_login to false... ")
            val  preference = PreferenceServiceImpl()
            preference.put(activity, "remember_"+AppData.user.username, "false",  null)
        }catch (ex: Throwable){
            ServiceManagerActivity.log.info("Settings Auto_login to false is failed.")
        }

        //transfer user to login screen
        val intent = Intent(activity, LoginActivity::class.java)
        activity.startActivity(intent)
    }
}
