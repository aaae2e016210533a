/*
 * Toggles the printer cut option. The checkbox, the "switch_printer_cut_option" preference and
 * AppData.printCutEnable are always flipped together, to the opposite of the box's current state.
 * Nothing is written to the database.
 */
package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference

import com.galnerex.model.AppData

class ServiceAdminPrintCutOptionChangeListener(
    val fragment: ServiceAdminSettingsFragment
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val editor: SharedPreferences.Editor = fragment.settings.edit()
        // Throws if the listener is attached to anything other than a CheckBoxPreference.
        val checkBox = preference as CheckBoxPreference
        // The check state is toggled here by hand, so the listener returns false
        if (checkBox.isChecked) {
            editor.putBoolean("switch_printer_cut_option", false)
            checkBox.isChecked = false
            AppData.printCutEnable = false
        } else {
            editor.putBoolean("switch_printer_cut_option", true)
            checkBox.isChecked = true
            AppData.printCutEnable = true
        }
        // apply() saves asynchronously, while AppData takes the new value at once.
        editor.apply()
        return false
    }
}
