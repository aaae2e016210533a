/*
 * Toggles the reservation SMS checkbox by hand: it flips the current checked state, writes it to
 * smsOptions_rezervation in the fragment's preferences and sets
 * AppData.isEnableSMSFeature_rezervation. Turning it on with the device option, outside the Play
 * Store flavor, also needs message permission; without it the flag stays false and an intro dialog
 * is shown. The resulting flag is then stored through the fragment.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

/**
 * SMS reservation option change listener class
 */
/**
 * Create a new SmsRezervationCheckChangeListener for the specified CashRegisterSettingsFragment
 *
 * @param fragment The CashRegisterSettingsFragment to use for callbacks
 */
class SmsRezervationCheckChangeListener(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val editor = fragment.settings.edit()
        val smsPreferenceRezervation = preference as CheckBoxPreference
        if (smsPreferenceRezervation.isChecked) {
            editor.putBoolean("smsOptions_rezervation", false)
            smsPreferenceRezervation.isChecked = false
            AppData.isEnableSMSFeature_rezervation = false
        } else {
            editor.putBoolean("smsOptions_rezervation", true)
            smsPreferenceRezervation.isChecked = true
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code && !BuildConfig.FLAVOR.equals(Constants.FlavorType.GALNEREX_PLAYSTORE.description)) {
                if (fragment.hasPermissionMessage(AppData.mainApplication.applicationContext)) {
                    // A grant is remembered on the fragment, so an earlier true value enables the
                    // feature without a new check passing.
                    fragment.messagePermissionOk = true
                }
                if (fragment.messagePermissionOk) {
                    AppData.isEnableSMSFeature_rezervation = true
                } else {
                    //dialog to warn about sending sms
                    fragment.showDialogMessageIntro()
                }
            } else {
                AppData.isEnableSMSFeature_rezervation = true
            }
        }
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_REZERVATION", AppData.isEnableSMSFeature_rezervation)
        editor.apply()
        // Returns false so the framework does not apply newValue, because the checkbox state was
        // already set above.
        return false
    }

}
