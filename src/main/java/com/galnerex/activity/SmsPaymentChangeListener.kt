/*
 * Flips the payment SMS option by hand, taking the state from the checkbox rather than newValue.
 * smsOptions_payment and AppData.isEnableSMSFeature_payment follow it, and the flag is stored as
 * CONFIG_PARAM_SMS_OPTION_PAYMENT even when unchanged. Returning false keeps the framework from
 * applying newValue.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class SmsPaymentChangeListener(val fragment:ServiceAdminSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val editor = fragment.settings!!.edit()
        val checkBoxPreference = preference as CheckBoxPreference
        if(checkBoxPreference.isChecked){
            editor.putBoolean("smsOptions_payment", false)
            checkBoxPreference.setChecked(false)
            AppData.isEnableSMSFeature_payment = false
        }else{
            editor.putBoolean("smsOptions_payment", true)
            checkBoxPreference.setChecked(true)
            // Permission is checked only for the device SMS option and when the flavor description
            // differs from the build flavor.
            if(AppData.selectedSmsOption==Constants.SMSOption.DEVICE.code && Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription() != BuildConfig.FLAVOR){
                val hasPermission = fragment.hasPermissionMessage(AppData.mainApplication.getApplicationContext())
                if(hasPermission)
                    // fragment.messagePermissionOk is also set by the other SMS listeners and is
                    // never reset here, so one grant lets later enables skip the check.
                    fragment.messagePermissionOk = true

                if(fragment.messagePermissionOk)
                    AppData.isEnableSMSFeature_payment = true
                else{
                    // While the dialog is shown the flag keeps its previous value, and that value
                    // is what gets stored below.
                    fragment.showDialogMessageIntro()
                }

            }else{
                AppData.isEnableSMSFeature_payment = true
            }
        }

        //storeConfigParameterPaymenTypesToDB
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_PAYMENT", AppData.isEnableSMSFeature_payment)
        editor.apply()
        return false
    }
}
