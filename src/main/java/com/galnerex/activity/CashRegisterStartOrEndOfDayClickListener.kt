/*
 * Runs the start-of-day or end-of-day routine chosen by startOfDay. Any error is logged with the
 * text from Util.getErrorAndShowMsg and shown in an alert.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.util.GuiUtil
import com.galnerex.util.Util

class CashRegisterStartOrEndOfDayClickListener(
    private val activity: CashRegisterActivity,
    private val startOfDay: Boolean,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterActivity.log.debug("Button.setOnClickListener:showStartOrEndOfDayDialog->btnAddRemoveItems")
        try {
            activity.doStartOrEndOfDay(startOfDay, dialog)
        } catch (t: Throwable) {
            CashRegisterActivity.log.error("showStartOrEndOfDayDialog btnAddRemoveItems.setOnClickListener error. " + Util.getErrorAndShowMsg(t, activity))
            GuiUtil.showAlert(activity, t.message, false)
        } finally {
            dialog.dismiss()
        }
    }
}
