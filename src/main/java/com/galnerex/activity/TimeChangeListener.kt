/*
 * Takes the summary from summaries at newValue's entry index, so the array must line up with the
 * entry values. It stores newValue as a Long under editText_time. A value not in the list gives
 * index -1 and throws.
 */
package com.galnerex.activity

import android.preference.ListPreference
import android.preference.Preference

class TimeChangeListener(val fragment: ServiceAdminSettingsFragment, val summaries: Array<String>) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val listPreference = preference as ListPreference
        listPreference.summary = summaries[listPreference.findIndexOfValue(newValue.toString())]

        val editor = fragment.settings!!.edit()
        editor.putLong("editText_time", newValue.toString().toLong())
        editor.apply()

        return true
    }

}
