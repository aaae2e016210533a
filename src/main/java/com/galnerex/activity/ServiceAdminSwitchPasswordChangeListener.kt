/*
 * Toggles the "switch_password" flag by hand. The checkbox's current state is inverted and saved
 * to the fragment's settings with apply. False is returned so the preference framework leaves the
 * value alone.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

class ServiceAdminSwitchPasswordChangeListener(private val fragment: ServiceAdminSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val editor = fragment.settings.edit()
        val cb = preference as CheckBoxPreference
        if (cb.isChecked) {
            editor.putBoolean("switch_password", false)
            cb.isChecked = false
        } else {
            editor.putBoolean("switch_password", true)
            cb.isChecked = true
        }
        editor.apply()
        return false
    }
}
