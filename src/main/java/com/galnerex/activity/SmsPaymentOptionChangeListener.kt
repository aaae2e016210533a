package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

/**
 * Toggles SMS for payments and stores the result in both preferences and the database.
 */
internal class SmsPaymentOptionChangeListener(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {

    /**
     * Flips from the checkbox's current state and ignores newValue; returning false stops the
     * framework from applying the change a second time.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val settings: SharedPreferences = fragment.settings
        val editor = settings.edit()
        val pckp = preference as CheckBoxPreference

        if (pckp.isChecked) {
            editor.putBoolean("smsOptions_payment", false)
            pckp.isChecked = false
            AppData.isEnableSMSFeature_payment = false

        } else {
            editor.putBoolean("smsOptions_payment", true)
            pckp.isChecked = true
            if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code) {
                // The permission check runs only when the build flavor is not GALNEREX_PLAYSTORE;
                // otherwise the feature is enabled directly.
                if (Constants.FlavorType.GALNEREX_PLAYSTORE.description != BuildConfig.FLAVOR) {
                    // TEST IF THE APP HAS PERMISSION TO SEND SMS AND ACTIVATE / DEACTIVATE CHK
                    if (fragment.hasPermissionMessage(AppData.mainApplication.applicationContext)) {
                        // This listener only sets the flag to true, never back to false.
                        fragment.messagePermissionOk = true
                    }
                    if (fragment.messagePermissionOk) {
                        AppData.isEnableSMSFeature_payment = true
                    } else {
                        // show dialog form
                        fragment.showDialogMessageIntro()
                    }
                } else {
                    // SCENARIO PLAYSTORE
                    AppData.isEnableSMSFeature_payment = true
                }

            } else {
                AppData.isEnableSMSFeature_payment = true
            }
        }
        // Without permission the stored flag stays false even though the checkbox and the
        // preference were set to true.
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_PAYMENT", AppData.isEnableSMSFeature_payment)
        editor.apply()

        return false // false: don't apply the changed value to the preference
    }
}
