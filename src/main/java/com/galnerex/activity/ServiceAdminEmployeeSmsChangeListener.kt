/*
 * Handles taps on the employee SMS checkbox. It flips the box and the "smsOptions_employee"
 * preference itself, sets AppData.isEnableSMSFeature_employee, and writes that flag to
 * CONFIG_PARAM_SMS_OPTION_EMPLOYEE. Unchecking always clears the flag. Checking sets the flag
 * straight away, except when the device SMS option is selected in a flavor other than
 * GALNEREX_PLAYSTORE: then message permission is needed. Without that permission the intro dialog
 * appears and the flag is left as it was.
 */
package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class ServiceAdminEmployeeSmsChangeListener(
    val fragment: ServiceAdminSettingsFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val editor: SharedPreferences.Editor = fragment.settings.edit()
        // If the listener is attached to a preference that is not a CheckBoxPreference, this cast
        // throws.
        val checkBox = preference as CheckBoxPreference
        // The check state is toggled here by hand, so the listener returns false
        if (checkBox.isChecked) {
            editor.putBoolean("smsOptions_employee", false)
            checkBox.isChecked = false
            AppData.isEnableSMSFeature_employee = false
        } else {
            editor.putBoolean("smsOptions_employee", true)
            checkBox.isChecked = true
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code
                    && BuildConfig.FLAVOR != Constants.FlavorType.GALNEREX_PLAYSTORE.description) {
                // This branch only ever sets messagePermissionOk to true, so a true value left by
                // earlier fragment code still counts.
                if (fragment.hasPermissionMessage(AppData.mainApplication.applicationContext)) {
                    fragment.messagePermissionOk = true
                }
                if (fragment.messagePermissionOk) {
                    AppData.isEnableSMSFeature_employee = true
                } else {
                    fragment.showDialogMessageIntro()
                }
            } else {
                AppData.isEnableSMSFeature_employee = true
            }
        }
        // The saved value is the flag, not the checkbox. In the dialog case the box shows checked
        // even though the flag was not set.
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_EMPLOYEE",
                AppData.isEnableSMSFeature_employee)
        editor.apply()
        return false
    }
}
