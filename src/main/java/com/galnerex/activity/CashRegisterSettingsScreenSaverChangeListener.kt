/*
 * Flips the screen-saver checkbox against its current state and stores the result under
 * screen_saver. It returns false, so the framework does not apply newValue.
 */
package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.model.AppData

class CashRegisterSettingsScreenSaverChangeListener(
    private val fragment: CashRegisterSettingsFragment
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {

        val prefEditor: SharedPreferences.Editor = fragment.settings!!.edit()

        val screen_saver = preference as CheckBoxPreference

        if (screen_saver.isChecked) {
            prefEditor.putBoolean("screen_saver", false)
            screen_saver.isChecked = false
        } else {
            prefEditor.putBoolean("screen_saver", true)
            screen_saver.isChecked = true
        }

        prefEditor.apply()
        // Called on both toggles, after the edit is applied; cashRegisterActivity must be set, or
        // this throws.
        AppData.cashRegisterActivity!!.startScreenSaver()

        return false
    }
}
