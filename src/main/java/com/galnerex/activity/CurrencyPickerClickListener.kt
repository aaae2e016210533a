/*
 * Opens a CurrencyPicker dialog when the currency setting is clicked. The dialog title is passed
 * through the arguments bundle under "dialogTitle". A CurrencyChangedListener is attached that
 * gets the fragment, the setting preference and the picker itself.
 */
package com.galnerex.activity

import android.os.Bundle
import android.preference.Preference

import androidx.fragment.app.FragmentActivity

import com.galnerex.R
import com.galnerex.util.currency.CurrencyPicker

class CurrencyPickerClickListener(private val fragment: CashRegisterSettingsFragment, private val settingPreference: Preference) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val fm = (fragment.activity as FragmentActivity).supportFragmentManager
        val transaction = fm.beginTransaction()

        val dialogTitle = LoginActivity.getStringResources().getString(R.string.currency_change)

        val currencyPicker = CurrencyPicker()
        val bundle = Bundle()
        bundle.putString("dialogTitle", dialogTitle)
        currencyPicker.arguments = bundle
        currencyPicker.listener = CurrencyChangedListener(fragment, settingPreference, currencyPicker)
        currencyPicker.show(transaction, "CURRENCY_PICKER")

        // Returning true marks the click as handled.
        return true
    }
}
