/*
 * Cancels the change-password dialog by logging the click and dismissing it, then reapplies
 * immerse mode to the activity's root view when that mode is enabled.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class ChangePasswordCancelClickListener(private val activity: ServiceManagerActivity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        ServiceManagerActivity.log.debug("Button.setOnClickListener:showChangePasswordDialog->btnCancel")
        dialog.dismiss()
        if (AppData.isImmerseModeEnable) {
            // The !! makes a missing content view throw rather than skip this call.
            GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content)!!.rootView)
        }
    }
}
