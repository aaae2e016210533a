/*
 * Turns off the user tutorial. It updates the current user with true, stores "false" under the
 * username in settings and refreshes the menu. Errors are printed, and the dialog closes either
 * way.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData

class CashRegisterUserTutorialClickListener(
    private val activity: CashRegisterActivity,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            activity.userService.update(AppData.user, true)
            activity.settingsService.insertOrUpdate(AppData.user.username, "false")
            activity.invalidateOptionsMenu()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        dialog.dismiss()
    }
}
