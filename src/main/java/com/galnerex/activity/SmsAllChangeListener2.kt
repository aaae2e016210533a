/*
 * Acts as the master switch for the SMS options, flipping from the checkbox's current state rather
 * than newValue and cascading to the five child preferences passed in. Turning it off clears the
 * master flag and all five child flags in AppData, and unchecks and disables the children. Turning
 * it on only re-enables them. Either way all six flags are then written as config parameters and
 * smsOptions_all is applied, and false is returned so the framework does not change the box.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.BuildConfig
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class SmsAllChangeListener2(val fragment:ServiceAdminSettingsFragment, val rezervation: Preference, val service: Preference, val employee: Preference, val payment: Preference, val detail: Preference) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val editor = fragment.settings!!.edit()
        val checkBoxPreference = preference as CheckBoxPreference
        if(checkBoxPreference.isChecked){
            editor.putBoolean("smsOptions_all", false)
            checkBoxPreference.setChecked(false)
            AppData.isEnableSMSFeature = false
            rezervation.setEnabled(false)
            service.setEnabled(false)
            employee.setEnabled(false)
            payment.setEnabled(false)
            detail.setEnabled(false)

            // Each child must be a CheckBoxPreference, or these casts throw ClassCastException.
            val editor1 = (rezervation as CheckBoxPreference)
            editor1.setChecked(false)
            val editor2 = (service as CheckBoxPreference)
            editor2.setChecked(false)
            val editor3 = (employee as CheckBoxPreference)
            editor3.setChecked(false)
            val editor4 = (payment as CheckBoxPreference)
            editor4.setChecked(false)
            val editor5 = (detail as CheckBoxPreference)
            editor5.setChecked(false)

            AppData.isEnableSMSFeature_employee = false
            AppData.isEnableSMSFeature_payment = false
            AppData.isEnableSMSFeature_rezervation = false
            AppData.isEnableSMSFeature_service = false
            AppData.isEnableSMSFeature_detail = false
        }else{
            editor.putBoolean("smsOptions_all", true)
            checkBoxPreference.setChecked(true)
            // Enabling does not re-check the children or set their flags, so the child config rows
            // written below keep their current values.
            rezervation.setEnabled(true)
            service.setEnabled(true)
            employee.setEnabled(true)
            payment.setEnabled(true)
            detail.setEnabled(true)
            // The permission path runs only for the device SMS option and when the flavor
            // description differs from the build flavor.
            if(AppData.selectedSmsOption==Constants.SMSOption.DEVICE.code && Constants.FlavorType.GALNEREX_PLAYSTORE.getDescription() != BuildConfig.FLAVOR){
                // messagePermissionOk is only ever set to true here, so once granted it stays true
                // and later calls skip the dialog even if hasPermissionMessage returns false.
                val hasPermission = fragment.hasPermissionMessage(AppData.mainApplication.getApplicationContext())
                if(hasPermission)
                    fragment.messagePermissionOk = true

                if(fragment.messagePermissionOk)
                    AppData.isEnableSMSFeature = true
                else{
                    // Without permission the master box stays checked but
                    // AppData.isEnableSMSFeature keeps its previous value, and that value is what
                    // gets stored below.
                    fragment.showDialogMessageIntro()
                }
            }else{
                // Other SMS options, or a build whose flavor equals the Play Store description,
                // enable the feature with no permission check.
                AppData.isEnableSMSFeature = true
            }
        }

        //storeConfigParameterPaymenTypesToDB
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
