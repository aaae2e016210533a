/*
 * Handles the cancel button of the change-password dialog: it closes the dialog and, only when
 * AppData enables immersive mode, reapplies that mode to the activity's root view.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class CancelChangePasswordClickListener (private val activity: AdminActivity,
                                         private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        AdminActivity.log.debug("Button.setOnClickListener:showChangePasswordDialog->btnCancel")
        this.dialog.dismiss()
        if (AppData.isImmerseModeEnable) {
            GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
        }
    }
}
