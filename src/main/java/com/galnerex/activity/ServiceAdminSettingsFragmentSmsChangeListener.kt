/*
 * Toggles the service SMS feature when its checkbox is changed. Turning it off is immediate.
 * Turning it on can depend on message permission, and the intro dialog asks for it when it is
 * missing. The resulting feature flag is then stored in the database.
 */
package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class ServiceAdminSettingsFragmentSmsChangeListener(private val fragment: ServiceAdminSettingsFragment) :
    Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val editor: SharedPreferences.Editor = fragment.settings.edit()

        // The box's current state decides the flip, and newValue is ignored; the preference and
        // box change even when the feature flag does not.
        if ((preference as CheckBoxPreference).isChecked) {
            editor.putBoolean("smsOptions_service", false)
            preference.isChecked = false
            AppData.isEnableSMSFeature_service = false
        } else {
            editor.putBoolean("smsOptions_service", true)
            preference.isChecked = true

            // check message permission here
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code && BuildConfig.FLAVOR != Constants.FlavorType.GALNEREX_PLAYSTORE.description ) {
                if (fragment.hasPermissionMessage(AppData.mainApplication.applicationContext)) {
                    fragment.messagePermissionOk = true
                }

                // messagePermissionOk is not cleared here, so once set it holds for later toggles.
                // Without it, the intro dialog is shown and isEnableSMSFeature_service keeps its
                // prior value.
                if (fragment.messagePermissionOk) {
                    AppData.isEnableSMSFeature_service = true
                } else {
                    fragment.showDialogMessageIntro()
                }
            } else {
                AppData.isEnableSMSFeature_service = true
            }
        }

        // Stores the feature flag rather than the box state, so the two can differ when permission
        // is missing.
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_SERVICE", AppData.isEnableSMSFeature_service)
        editor.apply()

        // Returning false keeps the framework from applying newValue on top of the changes above.
        return false
    }

}
