/*
 * Checks a change-password dialog and saves the new password when every check passes. text holds
 * the current password, text1 the new one and text2 its repeat. All four checks run before any
 * decision, so every problem shows on its field at once. Only when no check fails is the user
 * service updated, a settings entry keyed by the username set to "false", and the dialog closed.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil
import com.galnerex.util.SecurityUtil
import com.galnerex.util.Util

class      CashRegisterActivityChangePasswordClickListener(private val activity: CashRegisterActivity, private val text: EditText, private val text1: EditText, private val text2: EditText, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        try {
            CashRegisterActivity.log.debug("Button.setOnClickListener:showChangePasswordDialog->btnVerify")

            // Old errors are cleared first, so only the problems from this click stay visible.
            text.error = null
            text1.error = null
            text2.error = null

            /*Begin Check Password */
            var cError = false
            // The current password is checked only when the stored one is non-empty. A user whose
            // stored password is empty can change it without typing the old one.
            if (!activity.usercurrent.password.equals("")) {
                if (text.text.toString().equals("")) {
                    cError = true
                    text.error = activity.getString(R.string.ErrorChangePass1)
                } else if (activity.usercurrent.password == SecurityUtil.getHash(text.text.toString(), "SHA-256", AppData.salt)) {
                    // current password is correct
                } else {
                    // Reached when the salted SHA-256 hash of the typed text differs from the
                    // stored value.
                    cError = true
                    text.error = activity.getString(R.string.ErrorChangePass2)
                }
            }
            /*End Check Password */

            /*Begin Check New Password */
            var pError = false
            if (text1.text.toString().equals("")) {
                pError = true
                text1.error = activity.getString(R.string.ErrorChangePass3)
            }
            /*End Check New Password */

            /*Begin Check Repeat Password */
            var pError1 = false
            if (text2.text.toString().equals("")) {
                pError1 = true
                text2.error = activity.getString(R.string.ErrorChangePass4)
            }
            /*End Check Repeat Password */

            /*Begin Check New Password Match Repeat Password*/
            var errorMatch = false
            // This check also runs when fields are empty. Two empty fields match, so only the
            // empty-field errors show. If only text2 is filled, this overwrites text1's
            // empty-field error.
            if (text1.text.toString() != text2.text.toString()) {
                errorMatch = true
                text1.error = activity.getString(R.string.ErrorChangePass5)
                text2.error = activity.getString(R.string.ErrorChangePass5)
            }
            /* End Check New Password Match Repeat Password*/

            //update
            if (!errorMatch && !pError && !cError && !pError1) {

                try {
                    activity.userService.update(AppData.user, text1.text.toString())
                    activity.settingsService.insertOrUpdate(AppData.user.username, "false")
                    activity.invalidateOptionsMenu()
                } catch (e: Throwable) {
                    CashRegisterActivity.log.error("showChangePasswordDialog btnAddRemoveItems error. " + Util.getErrorAndShowMsg(e, activity))
                    // A failed update shows an alert, but the lines below still run, so the dialog
                    // closes anyway.
                    GuiUtil.showAlert(activity, e.message, false)
                }

                if (AppData.isImmerseModeEnable) {
                    // Immersive mode is applied to the content root view again before dismissing,
                    // but only when the app setting enables it.
                    GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
                }
                dialog.dismiss()
            }
        } catch (e: Throwable) {
            // A failure during the checks is logged only, and the dialog stays open.
            CashRegisterActivity.log.error("showChangePasswordDialog btnAddRemoveItems error. " + Util.getErrorAndShowMsg(e, activity))
        }

    }
}
