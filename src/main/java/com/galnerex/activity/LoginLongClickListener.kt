/*
 * Handles a long press on the login screen to turn service mode on or off. When
 * AppData.isServiceEnable is "false", it builds a password dialog whose OK and Cancel buttons are
 * handled by LoginPasswordOkClickListener and LoginPasswordCancelClickListener. Otherwise it turns
 * the mode off at once and saves IS_SERVICE_ENABLE. It also drops kitchen and service users from
 * the list and selects a cash-register user. That name is saved as LAST_USERNAME, the names are
 * refilled and the activity switches to it.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.util.Util

/**
 * Toggles the service mode: asks for a password to turn it on, turns it off directly.
 */
class LoginLongClickListener(private val activity: LoginActivity) : View.OnLongClickListener {

    /**
     * Acts only when the GALNEREX description equals "galnerexPlayStore". Always returns false, so the
     * long click is never marked as consumed.
     */
    override fun onLongClick(v: View): Boolean {
        if (Constants.FlavorType.GALNEREX.description == "galnerexPlayStore") {
            // The mode is kept as a string; any value other than exactly "false" counts as on and
            // takes the turn-off branch.
            if (AppData.isServiceEnable == "false") {
                try {
                    val alertDialogBuilder = AlertDialog.Builder(ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Dialog))
                    val inflater = LayoutInflater.from(activity)
                    val dialogLogin: View
                    // Screens below 9.0 get the tablet layout, others the default one; both
                    // layouts must contain btnOk, btnCancel and text_password, because a missing
                    // view makes the cast throw and the catch below logs it instead.
                    if (AppData.screenSize < 9.0) {
                        dialogLogin = inflater.inflate(R.layout.dialog_secret_place_tablet, null)
                    } else {
                        dialogLogin = inflater.inflate(R.layout.dialog_secret_place, null)
                    }
                    val btnOk = dialogLogin.findViewById<View>(R.id.btnOk) as Button
                    val btnCancel = dialogLogin.findViewById<View>(R.id.btnCancel) as Button

                    val text_password = dialogLogin.findViewById<View>(R.id.text_password) as EditText
                    alertDialogBuilder.setTitle(activity.getString(R.string.About_EnterPassword))
                    alertDialogBuilder.setView(dialogLogin)
                    // The dialog is created before the button listeners so that each of them can
                    // be given it and dismiss it.
                    val dialog = alertDialogBuilder.create()

                    btnOk.setOnClickListener(LoginPasswordOkClickListener(activity, text_password, dialog))

                    btnCancel.setOnClickListener(LoginPasswordCancelClickListener(activity, dialog))
                    dialog.show()
                } catch (th: Throwable) {
                    // Any failure while inflating or showing the dialog is logged with the message
                    // from Util.getErrorAndShowMsg.
                    LoginActivity.log.error("showPasswordDialog error: " + Util.getErrorAndShowMsg(th, activity))
                }

            } else {
                // The in-memory flag is set before the setting is saved, so it reads "false" even
                // if the save throws.
                AppData.isServiceEnable = "false"
                try {
                    activity.settingsService.insertOrUpdate("IS_SERVICE_ENABLE", "false")
                    Toast.makeText(activity, "Servis Kapalı", Toast.LENGTH_SHORT).show()
                    // Removes kitchen and service users only until the first cash-register user,
                    // whose name becomes selectedUserName; users after it are not checked, and
                    // with no cash-register user selectedUserName keeps its earlier value.
                    val it = activity.userService.userList.iterator()
                    while (it.hasNext()) {
                        val user = it.next()
                        if (user.roleCode == Constants.RoleCode.KITCHEN.description || user.roleCode == Constants.RoleCode.SERVICE.description) {
                            it.remove()
                        }
                        if (user.roleCode == Constants.RoleCode.CASH_REGISTER.description) {
                            LoginActivity.selectedUserName = user.username
                            break
                        }
                    }
                    // The chosen name is saved before the names are refilled and the activity
                    // switches to it, so the stored last user matches the one shown.
                    activity.settingsService.insertOrUpdate("LAST_USERNAME", LoginActivity.selectedUserName)
                    activity.fillUserNames()
                    activity.changeUser(LoginActivity.selectedUserName)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            }
        }
        return false
    }
}
