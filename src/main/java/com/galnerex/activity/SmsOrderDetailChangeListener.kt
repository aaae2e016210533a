/*
 * Flips the order-detail SMS option from the checkbox's current state, ignoring newValue. It
 * writes smsOptions_orderdetail and stores AppData.isEnableSMSFeature_detail as
 * CONFIG_PARAM_SMS_OPTION_DETAIL. Turning it on may need the message permission, and false is
 * returned because the box is set by hand.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class SmsOrderDetailChangeListener(val fragment:ServiceAdminSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val editor = fragment.settings!!.edit()
        val checkBoxPreference = preference as CheckBoxPreference
        if(checkBoxPreference.isChecked){
            editor.putBoolean("smsOptions_orderdetail", false)
            checkBoxPreference.setChecked(false)
            AppData.isEnableSMSFeature_detail = false
        }else{
            editor.putBoolean("smsOptions_orderdetail", true)
            checkBoxPreference.setChecked(true)
            // Only the device SMS option, in a flavor differing from GALNEREX_PLAYSTORE's
            // description, checks permission; a missing permission opens the intro dialog and
            // leaves isEnableSMSFeature_detail unchanged though the box stays checked.
            if(AppData.selectedSmsOption==Constants.SMSOption.DEVICE.code && Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription() != BuildConfig.FLAVOR){
                val hasPermission = fragment.hasPermissionMessage(AppData.mainApplication.getApplicationContext())
                if(hasPermission)
                    fragment.messagePermissionOk = true

                if(fragment.messagePermissionOk)
                    AppData.isEnableSMSFeature_detail = true
                else{
                    fragment.showDialogMessageIntro()
                }

            }else{
                AppData.isEnableSMSFeature_detail = true
            }
        }

        //storeConfigParameterPaymenTypesToDB
        fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_SMS_OPTION_DETAIL", AppData.isEnableSMSFeature_detail)
        editor.apply()
        return false
    }
}
