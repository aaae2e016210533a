/*
 * On click, calls userService.update with the current user and true, sets that user's settings
 * entry to "false" and refreshes the options menu.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

import com.galnerex.model.AppData

class ResetPasswordClickListener (private val activity: AdminActivity,
                                  private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        try {
            activity.userService.update(AppData.user, true)
            activity.settingsService.insertOrUpdate(AppData.user.username, "false")
            activity.invalidateOptionsMenu()
        } catch (e: Throwable) {
            // Failures are only printed, and the dialog closes either way.
            e.printStackTrace()
        }
        dialog.dismiss()
    }
}
