/*
 * Turns caller ID on or off from a settings checkbox by flipping its current state by hand.
 * Turning it off stops CallPopupService at once. Turning it on sets AppData.isCallerIdOpen only
 * when the fragment reports permissions; otherwise a dialog appears whose OK button runs
 * PermissionRequestClickListener. On every path the resulting flag goes to the database and the
 * settings editor.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.Intent
import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.service.callerId.CallPopupService

class CallerIdChangeListener(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        val editor = fragment.settings.edit()
        val isChecked = (preference as CheckBoxPreference).isChecked
        if (isChecked) {
            editor.putBoolean("switch_caller_id", false)
            preference.isChecked = false
            AppData.isCallerIdOpen = false
            AppData.mainApplication.getApplicationContext().stopService(Intent(AppData.mainApplication.getApplicationContext(), CallPopupService::class.java))
        } else {
            editor.putBoolean("switch_caller_id", true)
            preference.isChecked = true
            if (fragment.hasPermissions(AppData.mainApplication.getApplicationContext())) {
                fragment.allPermissionOk = true
            }
            // allPermissionOk is only ever set to true here, so a true value left from an earlier
            // call also lets the flag turn on.
            if (fragment.allPermissionOk) {
                AppData.isCallerIdOpen = true
            } else {
                // While this dialog is up, AppData.isCallerIdOpen keeps its previous value, and
                // that value is what the database write below stores, even though the checkbox now
                // shows checked.
                val alterBuilder = AlertDialog.Builder(fragment.activity)
                alterBuilder.setMessage(R.string.Permission_Alert3).setCancelable(false).setPositiveButton(fragment.getString(R.string.ok), PermissionRequestClickListener(fragment))

                val alert = alterBuilder.create()
                alert.show()
            }
        }
        //DB Write
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_CALLERID", AppData.isCallerIdOpen)
        editor.apply()

        return false
    }

}
