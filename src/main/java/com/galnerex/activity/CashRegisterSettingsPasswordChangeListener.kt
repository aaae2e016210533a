/*
 * Toggles the password switch by hand: it flips the box against its current state and writes the
 * new value under switch_password. It returns false, so the framework does not apply newValue
 * itself, and newValue is never read.
 */
package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference

class CashRegisterSettingsPasswordChangeListener(
    private val fragment: CashRegisterSettingsFragment
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {

        val prefEditor: SharedPreferences.Editor = fragment.settings!!.edit()

        val passwordSwitch = preference as CheckBoxPreference

        if (passwordSwitch.isChecked) {
            prefEditor.putBoolean("switch_password", false)
            passwordSwitch.isChecked = false
        } else {
            prefEditor.putBoolean("switch_password", true)
            passwordSwitch.isChecked = true
        }

        prefEditor.apply()
        return false
    }
}
