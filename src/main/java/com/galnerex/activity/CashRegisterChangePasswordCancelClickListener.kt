/*
 * Closes the change-password dialog on cancel. When immersive mode is enabled in shared settings,
 * it reapplies that mode to the root of the activity's content view.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class CashRegisterChangePasswordCancelClickListener(
    private val activity: CashRegisterActivity,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterActivity.log.debug("Button.setOnClickListener:showChangePasswordDialog->btnCancel")
        dialog.dismiss()
        if (AppData.isImmerseModeEnable) {
            GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
        }
    }
}
