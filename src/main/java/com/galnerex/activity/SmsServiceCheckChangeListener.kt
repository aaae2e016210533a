/*
 * Flips the service SMS checkbox itself instead of letting the framework do it. It saves the new
 * state to smsOptions_service and updates AppData.isEnableSMSFeature_service. When it is switched
 * on with the device SMS option and the flavor is not the Play Store one, the feature is enabled
 * only if message permission is granted now or was remembered earlier. Otherwise the intro dialog
 * is shown and the flag stays false, and that flag is what gets stored.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

/**
 * SMS service option change listener class
 */
/**
 * Create a new SmsServiceCheckChangeListener for the specified CashRegisterSettingsFragment
 *
 * @param fragment The CashRegisterSettingsFragment to use for callbacks
 */
class SmsServiceCheckChangeListener(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val editor = fragment.settings.edit()
        val smsPreferenceService = preference as CheckBoxPreference
        if (smsPreferenceService.isChecked) {
            editor.putBoolean("smsOptions_service", false)
            smsPreferenceService.isChecked = false
            AppData.isEnableSMSFeature_service = false
        } else {
            editor.putBoolean("smsOptions_service", true)
            smsPreferenceService.isChecked = true
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.description)) {
                if (fragment.hasPermissionMessage(AppData.mainApplication.applicationContext)) {
                    fragment.messagePermissionOk = true
                }
                if (fragment.messagePermissionOk) {
                    AppData.isEnableSMSFeature_service = true
                } else {
                    //dialog to warn about sending sms
                    fragment.showDialogMessageIntro()
                }
            } else {
                AppData.isEnableSMSFeature_service = true
            }
        }
        // The stored flag can be false while the checkbox shows checked, when permission is
        // missing.
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_SERVICE", AppData.isEnableSMSFeature_service)
        editor.apply()
        // Returning false keeps the framework from applying newValue on top of the manual toggle.
        return false
    }

}
