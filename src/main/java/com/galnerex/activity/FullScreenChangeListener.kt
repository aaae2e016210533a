/*
 * Flips the full-screen setting from the checkbox's current state, ignoring newValue. It keeps
 * three copies in step: switch_full_screen_enable in settings, AppData.isImmerseModeEnable, and
 * CONFIG_PARAM_IMMERSE_MODE_ENABLE written through the fragment.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.model.AppData

class FullScreenChangeListener(val fragment: ServiceAdminSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val editor = fragment.settings!!.edit()
        val checkBoxPreference = preference as CheckBoxPreference
        if(checkBoxPreference.isChecked){
            editor.putBoolean("switch_full_screen_enable", false)
            checkBoxPreference.setChecked(false)
            AppData.isImmerseModeEnable = false
        }else{
            editor.putBoolean("switch_full_screen_enable", true)
            checkBoxPreference.setChecked(true)
            AppData.isImmerseModeEnable = true
        }
        //storeConfigParameterToDB
        fragment.storeConfigParameterToDB("CONFIG_PARAM_IMMERSE_MODE_ENABLE", AppData.isImmerseModeEnable)

        // The config row is written before the preferences are applied, and false is returned
        // because the box was already set by hand.
        editor.apply()
        return false
    }
}
