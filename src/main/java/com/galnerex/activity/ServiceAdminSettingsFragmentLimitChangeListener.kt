/*
 * Toggles whether the service count is limited when its checkbox is changed. The new state goes to
 * shared preferences, the checkbox itself and AppData.isServiceCountLimited, and it is then stored
 * as a config parameter in the database.
 */
package com.galnerex.activity

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.Preference
import com.galnerex.model.AppData

class ServiceAdminSettingsFragmentLimitChangeListener(private val fragment: ServiceAdminSettingsFragment) :
    Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        val editor: SharedPreferences.Editor = fragment.settings.edit()

        // The state is flipped from the box's current value, and newValue is ignored: checked
        // becomes false everywhere, unchecked becomes true.
        if ((preference as CheckBoxPreference).isChecked) {
            editor.putBoolean("switch_cash_register_servicecount", false)
            preference.isChecked = false
            AppData.isServiceCountLimited = false
        } else {
            editor.putBoolean("switch_cash_register_servicecount", true)
            preference.isChecked = true
            AppData.isServiceCountLimited = true
        }

        fragment.storeConfigParameterToDB("CASH_REGISTER_SERVICE_COUNT_LIMITED", AppData.isServiceCountLimited)

        editor.apply()

        // Returning false stops the framework from also applying newValue, so the flip above is
        // the only change made.
        return false
    }

}
