/*
 * Turns reservation notifications on or off from a checkbox, flipping the box itself and writing
 * rezervaitonNotify. AppData.isEnableRezervationNotify holds the state the app acts on. Turning
 * off also stops RezervationNotifyService, and turning on may first need message permission. The
 * listener returns false, so newValue is ignored.
 */
package com.galnerex.activity

import android.content.Intent
import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.service.RezervationNotifyService

class CashRegisterSettingsRezervationNotifyChangeListener(
    private val fragment: CashRegisterSettingsFragment
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {

        val prefEditor: SharedPreferences.Editor = fragment.settings!!.edit()

        val rNotify = preference as CheckBoxPreference
        if (rNotify.isChecked) {
            prefEditor.putBoolean("rezervaitonNotify", false)
            rNotify.isChecked = false

            AppData.isEnableRezervationNotify = false
            AppData.mainApplication.applicationContext
                .stopService(
                    Intent(
                        AppData.mainApplication.applicationContext,
                        RezervationNotifyService::class.java
                    )
                )
        } else {
            prefEditor.putBoolean("rezervaitonNotify", true)
            rNotify.isChecked = true

            // Permission is checked only for the device SMS option when the flavor test passes.
            // messagePermissionOk is only ever set true here, so once a grant is seen, later
            // enables don't ask again. Without permission, the intro dialog is shown and the flag
            // keeps its value, though the preference is already written true.
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code &&
                "galnerexPlayStore" != Constants.FlavorType.GALNEREX_PLAYSTORE.description
            ) {
                if (fragment.hasPermissionMessage(
                        AppData.mainApplication.applicationContext
                    )
                ) {
                    fragment.messagePermissionOk = true
                }

                if (fragment.messagePermissionOk) {
                    AppData.isEnableRezervationNotify = true
                } else {
                    fragment.showDialogMessageIntro()
                }
            } else {
                AppData.isEnableRezervationNotify = true
            }
        }

        // Saved after either branch, so the database gets false on disable and, on enable,
        // whatever value the flag ended with.
        fragment.storeConfigParameterPaymenTypesToDB(
            "CONFIG_PARAM_REZERVATION_NOTIFY",
            AppData.isEnableRezervationNotify
        )

        prefEditor.apply()
        return false
    }
}
