package com.galnerex.activity

import android.preference.ListPreference
import android.preference.Preference
import com.galnerex.model.AppData

/**
 * Reservation notify time change listener class
 */
class RezervationNotifyTimeChangeListener
/**
 * Create a new RezervationNotifyTimeChangeListener for the specified Fragment
 *
 * @param fragment The Fragment to use for callbacks
 * @param summaries The Entries to use for getting Summaries
 */
// Constructor
(private val fragment: CashRegisterSettingsFragment,
 private val summaries: Array<String>) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        var first = preference as ListPreference
        // findIndexOfValue returns -1 for an unknown value, and then this lookup throws.
        first.summary = summaries[first.findIndexOfValue(newValue.toString())]
        // The value must parse as a long. It is kept in memory and also persisted as its string
        // form.
        AppData.rezervationNotifyTime = java.lang.Long.parseLong(newValue.toString())
        fragment.insertOrUpdate("CONFIG_PARAM_REZERVATION_NOTIFY_TIME", AppData.rezervationNotifyTime.toString())
        return true
    }

}
