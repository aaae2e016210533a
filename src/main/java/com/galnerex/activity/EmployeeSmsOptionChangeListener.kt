/*
 * Handles taps on the employee SMS checkbox by flipping the box by hand, writing
 * smsOptions_employee to shared preferences, setting AppData.isEnableSMSFeature_employee and
 * storing that flag through the fragment. Turning it on while the device sending option is
 * selected can first require the SMS permission, checked through the fragment.
 */
package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

internal class EmployeeSmsOptionChangeListener(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val settings: SharedPreferences = fragment.settings
        val editor = settings.edit()
        val pckp = preference as CheckBoxPreference

        // newValue is ignored and the current isChecked decides, so each call inverts the box and
        // the stored preference.
        if (pckp.isChecked) {
            editor.putBoolean("smsOptions_employee", false)
            pckp.isChecked = false
            AppData.isEnableSMSFeature_employee = false

        } else {
            editor.putBoolean("smsOptions_employee", true)
            pckp.isChecked = true
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code) {
                // Outside the GALNEREX_PLAYSTORE build flavor, SMS by device needs the send
                // permission first.
                if (Constants.FlavorType.GALNEREX_PLAYSTORE.description != BuildConfig.FLAVOR) {
                    if (fragment.hasPermissionMessage(AppData.mainApplication.applicationContext)) {
                        fragment.messagePermissionOk = true
                    }
                    // This listener only ever sets messagePermissionOk to true. Without it, the
                    // box and preference read true, the feature flag keeps its previous value and
                    // the intro dialog opens.
                    if (fragment.messagePermissionOk) {
                        AppData.isEnableSMSFeature_employee = true
                    } else {
                        // show dialog form
                        fragment.showDialogMessageIntro()
                    }
                } else {
                    // SCENARIO PLAYSTORE
                    AppData.isEnableSMSFeature_employee = true
                }

            } else {
                AppData.isEnableSMSFeature_employee = true
            }
        }
        // Stores the feature flag, not the checkbox state, and runs after either branch.
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_EMPLOYEE", AppData.isEnableSMSFeature_employee)
        editor.apply()

        return false // false: don't apply the changed value to the preference
    }
}
