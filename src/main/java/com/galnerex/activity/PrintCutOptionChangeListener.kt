/*
 * Toggles the printer cut option by hand: each change inverts the checkbox, writes
 * switch_printer_cut_option to shared preferences and mirrors the same value in
 * AppData.printCutEnable.
 */
package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.model.AppData

internal class PrintCutOptionChangeListener(private val fragment: CashRegisterSettingsFragment) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val settings: SharedPreferences = fragment.settings
        val editor = settings.edit()
        val pckp = preference as CheckBoxPreference

        // newValue is unused and the current state decides, so a checked box becomes unchecked
        // with printCutEnable false, and the reverse.
        if (pckp.isChecked) {
            editor.putBoolean("switch_printer_cut_option", false)
            pckp.isChecked = false
            AppData.printCutEnable = false
        } else {
            editor.putBoolean("switch_printer_cut_option", true)
            pckp.isChecked = true
            AppData.printCutEnable = true

        }
        editor.apply()

        return false // false: don't apply the changed value to the preference
    }
}
