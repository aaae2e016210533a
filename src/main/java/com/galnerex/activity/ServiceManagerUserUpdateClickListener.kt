/*
 * Saves AppData.user through userService.update with the flag true and stores "false" for that
 * username in settings. It then rebuilds the options menu; any error is only printed, and the
 * dialog is always dismissed.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

import com.galnerex.model.AppData

class ServiceManagerUserUpdateClickListener(private val activity: ServiceManagerActivity,
                                            private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            activity.userService.update(AppData.user, true)
            activity.settingsService.insertOrUpdate(AppData.user.username, "false")
            activity.invalidateOptionsMenu()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        dialog.dismiss()
    }
}
