/*
 * Flips a checkbox setting by hand. It reads the box's current state instead of newValue and
 * stores the opposite under switch_adesyon. It sets the box and AppData.isPrintAdesyon to match,
 * then returns false so the framework does not apply newValue itself.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.model.AppData

class AdesyonChangeListener2(val fragment:ServiceAdminSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val editor = fragment.settings!!.edit()
        val checkBoxPreference = preference as CheckBoxPreference
        if(checkBoxPreference.isChecked){
            editor.putBoolean("switch_adesyon", false)
            checkBoxPreference.setChecked(false)
            AppData.isPrintAdesyon = false
        }else{
            editor.putBoolean("switch_adesyon", true)
            checkBoxPreference.setChecked(true)
            AppData.isPrintAdesyon = true
        }
        editor.apply()
        return false
    }
}
