/*
 * Checks the change-password dialog's fields and saves the new password only when every check
 * passes. The current password is checked only if the stored one is non-empty, by comparing the
 * salted SHA-256 hash from SecurityUtil with the stored value. The two new fields must be
 * non-empty and equal. Every check runs on each click, so each faulty field shows its error at the
 * same time.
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

class ChangePasswordClickListener (private val activity: AdminActivity,
                                   private val text: EditText,
                                   private val text1: EditText,
                                   private val text2: EditText,
                                   private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        try {
            AdminActivity.log.debug("Button.setOnClickListener:showChangePasswordDialog->btnVerify")
            // Reset errors.
            text.error = null
            text1.error = null
            text2.error = null
            // Check the current password, if the user has one.
            var password1Ok = true
            if (!activity.usercurrent.password.equals("")) {
                password1Ok = if (text.text.toString() == "") {
                    text.error = activity.getString(R.string.ErrorChangePass1)
                    false
                } else {
                    if (activity.usercurrent.password != SecurityUtil.getHash(text.text.toString(), "SHA-256", AppData.salt)) {
                        text.error = activity.getString(R.string.ErrorChangePass2)
                        false
                    } else {
                        true
                    }
                }
            }
            var password2aOk = true
            if (text1.text.toString() == "") {
                text1.error = activity.getString(R.string.ErrorChangePass3)
                password2aOk = false
            }
            var password2bOk = true
            if (text2.text.toString() == "") {
                text2.error = activity.getString(R.string.ErrorChangePass4)
                password2bOk = false
            }
            var passwordsMatch = true
            // This runs even when a field is empty, so for new 'abc' and confirm '' both fields
            // end up showing ErrorChangePass5, which replaces ErrorChangePass4 on the confirm
            // field.
            if (text1.text.toString() != text2.text.toString()) {
                text1.error = activity.getString(R.string.ErrorChangePass5)
                text2.error = activity.getString(R.string.ErrorChangePass5)
                passwordsMatch = false
            }
            if (passwordsMatch && password2aOk && password1Ok && password2bOk) {
                try {
                    // The plain new text goes to userService.update, then the settings entry keyed
                    // by the username is set to "false" and the options menu is rebuilt.
                    activity.userService.update(AppData.user, text1.text.toString())
                    activity.settingsService.insertOrUpdate(AppData.user.username, "false")
                    activity.invalidateOptionsMenu()
                } catch (e: Throwable) {
                    // A failed save is logged and shown as an alert, but the dialog is still
                    // closed below.
                    AdminActivity.log.error("showChangePasswordDialog btnAddRemoveItems error. ${Util.getErrorAndShowMsg(e, activity)}")
                    GuiUtil.showAlert(activity, e.message, false)
                }
                if (AppData.isImmerseModeEnable) {
                    GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content)!!.rootView)
                }
                dialog.dismiss()
            }
        } catch (e3: Throwable) {
            // Errors thrown while validating are only logged, and the dialog stays open.
            AdminActivity.log.error("showChangePasswordDialog btnAddRemoveItems error. ${Util.getErrorAndShowMsg(e3, activity)}")
        }
    }
}
