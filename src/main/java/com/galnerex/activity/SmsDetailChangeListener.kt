/*
 * Toggles the SMS order-detail option by flipping its checkbox by hand. The result is saved under
 * "smsOptions_orderdetail" and CONFIG_PARAM_SMS_OPTION_DETAIL. Turning it on follows the same gate
 * as the SMS master switch: in device-SMS mode on a non-Play Store flavor, the flag is set only
 * once message permission is known.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class SmsDetailChangeListener// SMS order detail option preference settings
(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        val editor = fragment.settings.edit()
        val isChecked = (preference as CheckBoxPreference).isChecked
        if (isChecked) {
            editor.putBoolean("smsOptions_orderdetail", false)
            preference.isChecked = false
            AppData.isEnableSMSFeature_detail = false
        } else {
            editor.putBoolean("smsOptions_orderdetail", true)
            preference.isChecked = true

            if ((AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code) && (BuildConfig.FLAVOR != Constants.FlavorType.GALNEREX_PLAYSTORE.description)) {
                if (fragment.hasPermissionMessage(AppData.mainApplication.getApplicationContext())) {
                    fragment.messagePermissionOk = true
                }
                // A true messagePermissionOk left from an earlier check passes this gate even if
                // hasPermissionMessage now fails.
                if (fragment.messagePermissionOk) {
                    AppData.isEnableSMSFeature_detail = true
                } else {
                    // Here AppData.isEnableSMSFeature_detail keeps its previous value, and that
                    // value is stored below while the box shows checked.
                    fragment.showDialogMessageIntro()
                }
            } else {
                AppData.isEnableSMSFeature_detail = true
            }
        }
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_DETAIL", AppData.isEnableSMSFeature_detail)
        editor.apply()
        // Returning false keeps the framework from re-applying the value already set by hand.
        return false
    }
}
