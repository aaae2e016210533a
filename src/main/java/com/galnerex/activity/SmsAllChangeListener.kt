/*
 * Master switch for SMS features, flipping its checkbox by hand like the other listeners. Turning
 * it off disables and unchecks the five option checkboxes passed in and clears all five per-kind
 * AppData SMS flags. Turning it on only re-enables those checkboxes and leaves their flags and
 * checked states unchanged. In device-SMS mode on a non-Play Store flavor, the master flag is set
 * only if message permission is held; otherwise the intro dialog is shown.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class SmsAllChangeListener// SMS all option preference settings
(private val fragment: CashRegisterSettingsFragment, private val optionPreference1: Preference, private val optionPreference2: Preference, private val optionPreference3: Preference, private val optionPreference4: Preference, private val optionPreference5: Preference) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        val editor = fragment.settings.edit()
        val isChecked = (preference as CheckBoxPreference).isChecked
        if (isChecked) {
            editor.putBoolean("smsOptions_all", false)
            preference.isChecked = false
            AppData.isEnableSMSFeature = false

            // The casts just after assume each of the five preferences is a CheckBoxPreference;
            // any other type throws ClassCastException.
            optionPreference1.isEnabled = false
            optionPreference2.isEnabled = false
            optionPreference3.isEnabled = false
            optionPreference4.isEnabled = false
            optionPreference5.isEnabled = false

            (optionPreference1 as CheckBoxPreference).isChecked = false
            (optionPreference2 as CheckBoxPreference).isChecked = false
            (optionPreference3 as CheckBoxPreference).isChecked = false
            (optionPreference4 as CheckBoxPreference).isChecked = false
            (optionPreference5 as CheckBoxPreference).isChecked = false

            // These five flags are cleared whatever order the caller passed the option preferences
            // in.
            AppData.isEnableSMSFeature_employee = false
            AppData.isEnableSMSFeature_payment = false
            AppData.isEnableSMSFeature_rezervation = false
            AppData.isEnableSMSFeature_service = false
            AppData.isEnableSMSFeature_detail = false



        } else {

            editor.putBoolean("smsOptions_all", true)
            preference.isChecked = true

            optionPreference1.isEnabled = true
            optionPreference2.isEnabled = true
            optionPreference3.isEnabled = true
            optionPreference4.isEnabled = true
            optionPreference5.isEnabled = true

            // Permission is needed only when SMS goes through the device and the flavor is not the
            // Play Store one. Every other combination turns the master flag on directly, for
            // example a Play Store build with device SMS.
            if ((AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code) && (BuildConfig.FLAVOR != Constants.FlavorType.GALNEREX_PLAYSTORE.description)) {
                if (fragment.hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
                    // messagePermissionOk is only ever set to true here, so a true value from an
                    // earlier call also counts.
                    fragment.messagePermissionOk = true
                }
                if (fragment.messagePermissionOk) {
                    AppData.isEnableSMSFeature = true
                } else {
                    // The checkbox already shows checked, but AppData.isEnableSMSFeature keeps its
                    // previous value, and that value is what gets stored below.
                    fragment.showDialogMessageIntro()
                }
            } else {
                AppData.isEnableSMSFeature = true
            }
        }
        // All six flags are written on every change, so the per-kind values cleared in the off
        // branch reach the database too.
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_ALL", AppData.isEnableSMSFeature)
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_REZERVATION", AppData.isEnableSMSFeature_rezervation)
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_SERVICE", AppData.isEnableSMSFeature_service)
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_EMPLOYEE", AppData.isEnableSMSFeature_employee)
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_PAYMENT", AppData.isEnableSMSFeature_payment)
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_DETAIL", AppData.isEnableSMSFeature_detail)
        editor.apply()
        return false
    }

}
