/*
 * Ends the cash tutorial on click. It dismisses the prompt currently showing, stores the tutorial
 * flag as "false" both in memory and in settings, closes the dialog, and switches the activity to
 * view 14.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData

class CashRegisterActivityCashTutorialClickListener(private val activity: CashRegisterActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            activity.invalidateOptionsMenu()
            // promptCountCash is the index of the current step in msCash, so this dismisses the
            // step that is on screen.
            activity.msCash.get(activity.promptCountCash).dismiss()
            AppData.isCashTutorial = "false"
            activity.settingsService.insertOrUpdate(
                "CASH_TUTORIAL",
                "false"
            )
            dialog.dismiss()
            activity.displayView(14)
        } catch (e: Throwable) {
            // A failure here is only printed, so the dialog may stay open.
            e.printStackTrace()
        }
    }
}
