/*
 * Handles OK in the service-mode password dialog. It reads the current mode once and compares the
 * entered text with a fixed code. On a match it dismisses the dialog and flips the mode both in
 * AppData and in settings. It then filters the user list and picks a cash-register user, saves
 * that name as LAST_USERNAME, refills the names and switches to it. On a mismatch it leaves the
 * dialog open and puts an error on the field.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class LoginPasswordOkClickListener(private val activity: LoginActivity, private val text: EditText, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        LoginActivity.log.debug("Button.setOnClickListener:showPasswordDialog->btnOk")
        // Captured once before either branch, so the branch follows the mode as it was at the
        // moment of the click.
        val serviceEnableType = AppData.isServiceEnable == "false"
        try {

            if (serviceEnableType) {
                // Clears an earlier error first, so a previous wrong entry's message does not
                // remain after a correct one.
                text.error = null
                if ("37915" == text.text.toString()) {
                    dialog.dismiss()
                    // Here the setting is saved before the in-memory flag is set, the reverse of
                    // the turn-off branch below.
                    activity.settingsService.insertOrUpdate("IS_SERVICE_ENABLE", "true")
                    AppData.isServiceEnable = "true"
                    Toast.makeText(activity, "Servis Açık", Toast.LENGTH_SHORT).show()
                    // Turning on removes only kitchen users, so service users stay selectable; the
                    // loop stops at the first cash-register user, whose name becomes
                    // selectedUserName.
                    val it = activity.userService.userList.iterator()
                    while (it.hasNext()) {
                        val user = it.next()
                        if (user.roleCode == Constants.RoleCode.KITCHEN.description) {
                            it.remove()
                        }
                        if (user.roleCode == Constants.RoleCode.CASH_REGISTER.description) {
                            LoginActivity.selectedUserName = user.username
                            break
                        }
                    }
                    activity.settingsService.insertOrUpdate("LAST_USERNAME", LoginActivity.selectedUserName)
                    activity.fillUserNames()
                    activity.changeUser(LoginActivity.selectedUserName)
                } else {
                    // The dialog is not dismissed on a wrong code, so the user can try again in
                    // the same field.
                    text.error = activity.getString(R.string.About_ErrorPassword)
                }
            } else {
                text.error = null
                if ("37915" == text.text.toString()) {
                    dialog.dismiss()
                    AppData.isServiceEnable = "false"
                    activity.settingsService.insertOrUpdate("IS_SERVICE_ENABLE", "false")
                    Toast.makeText(activity, "Servis Kapalı", Toast.LENGTH_SHORT).show()
                    val it = activity.userService.userList.iterator()
                    while (it.hasNext()) {
                        val user = it.next()
                        // Turning off also removes service users, the same filtering the
                        // long-press listener does when it turns the mode off directly.
                        if (user.roleCode == Constants.RoleCode.KITCHEN.description || user.roleCode == Constants.RoleCode.SERVICE.description) {
                            it.remove()
                        }
                        if (user.roleCode == Constants.RoleCode.CASH_REGISTER.description) {
                            LoginActivity.selectedUserName = user.username
                            break
                        }
                    }
                    activity.settingsService.insertOrUpdate("LAST_USERNAME", LoginActivity.selectedUserName)
                    activity.fillUserNames()
                    activity.changeUser(LoginActivity.selectedUserName)
                } else {
                    text.error = activity.getString(R.string.About_ErrorPassword)
                }
            }
        } catch (e: Throwable) {
        }

    }
}
