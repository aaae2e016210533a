/*
 * Checks the three fields of the change-password dialog when its button is tapped and, if every
 * check passes, saves the new password, sets the user's setting to "false", refreshes the options
 * menu and closes the dialog. All checks run on every tap, so the user sees every problem at once
 * instead of one at a time. The old password is checked only when the current user already has a
 * stored password. The typed old password is compared as a salted SHA-256 hash.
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

class ServiceManagerChangePasswordClickListener internal constructor(
    private val activity: ServiceManagerActivity, private val oldPassword: EditText,
    private val newPassword: EditText, private val confirmPassword: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            ServiceManagerActivity.log.debug("Button.setOnClickListener:showChangePasswordDialog->btnVerify")

            // Clears the errors from an earlier tap so that only the failures of this attempt are
            // shown.
            this.oldPassword.error = null
            this.newPassword.error = null
            this.confirmPassword.error = null

            var oldPasswordError = false
            var newPasswordError = false
            var confirmPasswordError = false
            var matchError = false
            //check if old password is correct
            if (!this.activity.usercurrent.password.equals("")) {
                // This is reached only when a password is stored, so a user whose stored password
                // is empty can set one without typing an old one.
                if (this.oldPassword.text.toString() == "") {
                    this.oldPassword.setError(this.activity.getString(R.string.ErrorChangePass1))

                    oldPasswordError = true
                }else if (!this.activity.usercurrent.password.equals(SecurityUtil.getHash(
                        this.oldPassword.text.toString(), "SHA-256", AppData.salt)
                )) {
                    // The typed old password is hashed with SHA-256 and AppData.salt and compared
                    // with the stored value. A mismatch ends up here.
                    this.oldPassword.setError(this.activity.getString(R.string.ErrorChangePass2))

                    oldPasswordError = true
                }
            }
            //check if new password is filled
            if (this.newPassword.text.toString() == "") {
                this.newPassword.setError(this.activity.getString(R.string.ErrorChangePass3))
                newPasswordError = true
            }
            //check if confirm password is filled
            if (this.confirmPassword.text.toString() == "") {
                this.confirmPassword.setError(this.activity.getString(R.string.ErrorChangePass4))
                confirmPasswordError = true
            }

            // check if user input both new password and confirm password match
            if (this.newPassword.text.toString() != this.confirmPassword.text.toString()) {
                // Both fields get the same message. Two empty fields count as matching, so in that
                // case only the two fill errors are shown.
                this.newPassword.setError(this.activity.getString(R.string.ErrorChangePass5))
                this.confirmPassword.setError(this.activity.getString(R.string.ErrorChangePass5))
                matchError = true
            }
            // Nothing is saved unless all four flags are still false.
            if (matchError == false && newPasswordError == false && oldPasswordError == false && confirmPasswordError == false) {
                try {
                    // The new password is stored for AppData.user, and the settings entry keyed by
                    // that user's name is set to "false".
                    this.activity.userService.update(AppData.user, this.newPassword.text.toString())
                    activity.settingsService.insertOrUpdate(AppData.user.username, "false")
                    activity.invalidateOptionsMenu()
                } catch (ieee: Throwable) {
                    // A failed save is logged and shown in an alert, but execution still goes on
                    // to the immersive-mode step and closes the dialog.
                    ServiceManagerActivity.log.error(("showChangePasswordDialog btnAddRemoveItems error. "
                            + Util.getErrorAndShowMsg(ieee, activity)))
                    GuiUtil.showAlert(activity, ieee.message, false)
                }

                // Immersive mode is applied again to the activity's root view when it is enabled.
                if (AppData.isImmerseModeEnable) {
                    val viewWithID = activity.findViewById<View>(android.R.id.content)
                    GuiUtil.enableImmerseMode(viewWithID!!.getRootView())
                }

                this.dialog.dismiss()
            }

        } catch (ieee: Throwable) {
            // Any other error is only logged, and the dialog stays open.
            ServiceManagerActivity.log.error(("showChangePasswordDialog btnAddRemoveItems error. "
                    + Util.getErrorAndShowMsg(ieee, activity)))
        }
    }
}
