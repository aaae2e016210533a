/*
 * Flips the switch_auto_opener setting. The new state is the inverse of the checkbox's current
 * state, not newValue. The box is set by hand and false is returned so the framework leaves it
 * alone; no AppData field changes.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

class AutoOpenerChangeListener(val fragment:ServiceAdminSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val editor = fragment.settings!!.edit()
        val checkBoxPreference = preference as CheckBoxPreference
        if(checkBoxPreference.isChecked){
            editor.putBoolean("switch_auto_opener", false)
            checkBoxPreference.setChecked(false)
        }else{
            editor.putBoolean("switch_auto_opener", true)
            checkBoxPreference.setChecked(true)
        }
        editor.apply()
        return false
    }
}
