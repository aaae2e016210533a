/*
 * Toggles the Adesyon print option by hand. It reads the checkbox's current state and flips it.
 * The flipped value is written under "switch_adesyon" and into AppData.isPrintAdesyon.
 */
package com.galnerex.activity

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.model.AppData

class AdesyonChangeListener// Adesyon print option preference settings
(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
        val editor = fragment.settings.edit()
        val isChecked = (preference as CheckBoxPreference).isChecked
        if (isChecked) {
            editor.putBoolean("switch_adesyon", false)
            preference.isChecked = false
            AppData.isPrintAdesyon = false
        } else {
            editor.putBoolean("switch_adesyon", true)
            preference.isChecked = true
            AppData.isPrintAdesyon = true
        }
        editor.apply()
        // Returning false stops the framework from applying the new value itself, which would undo
        // the manual flip above.
        return false
    }
}
