package com.galnerex.activity

import android.preference.ListPreference
import android.preference.Preference

/**
 * Edit text change listener class
 */
class EditTextTimeChangeListener
/**
 * Create a new EditTextTimeChangeListener for the specified Fragment
 *
 * @param fragment The Fragment to use for callbacks
 * @param summaries The Entries to use for getting Summaries
 */
// Constructor
(private val fragment: CashRegisterSettingsFragment,
 private val summaries: Array<String>) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // newValue must be one of the entry values. Otherwise findIndexOfValue returns -1 and the
        // summaries lookup throws.
        preference.summary = summaries[(preference as ListPreference).findIndexOfValue(newValue.toString())]
        val editor = fragment.settings.edit()
        // A non-numeric value makes parseLong throw after the summary is already set, and nothing
        // is saved.
        editor.putLong("editText_time", java.lang.Long.parseLong(newValue.toString()))
        editor.apply()
        return true
    }

}
