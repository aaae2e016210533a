/*
 * Runs the activity's start-of-day or end-of-day routine, passing the flag b and the dialog, when
 * the button is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.util.GuiUtil
import com.galnerex.util.Util

/**
 * Listener for the start or end of day dialog button
 */
class CashRegisterActivityStartOrEndOfDayClickListener(
    private val activity: CashRegisterActivity,
    b: Boolean,
    private val dialog: AlertDialog,
) : View.OnClickListener {

    private val b = b

    override fun onClick(view: View) {
        CashRegisterActivity.log.debug("Button.setOnClickListener:showStartOrEndOfDayDialog->btnAddRemoveItems")
        try {
            // The dialog is passed along, so doStartOrEndOfDay can use it while this listener
            // still owns its final dismissal.
            activity.doStartOrEndOfDay(b, dialog)
        } catch (e: Throwable) {
            CashRegisterActivity.log.error("showStartOrEndOfDayDialog btnAddRemoveItems.setOnClickListener error. " + Util.getErrorAndShowMsg(e, activity))
            // A failure is logged and shown as an alert instead of escaping the click handler.
            GuiUtil.showAlert(activity, e.message, false)
        } finally {
            // finally makes the dialog close whether the routine succeeds or throws.
            dialog.dismiss()
        }
    }
}
