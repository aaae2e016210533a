package com.galnerex.activity

import android.preference.Preference
import com.galnerex.util.currency.CurrencyPicker

/**
 * Currency picker callback class
 */
class CurrencyPickerCallback
/**
 * Create a new CurrencyPickerCallback for the specified CashRegisterSettingsFragment,
 * Preference, and CurrencyPicker
 *
 * @param fragment The CashRegisterSettingsFragment
 * @param preference The Preference
 * @param picker   The CurrencyPicker
 */
(private val fragment: CashRegisterSettingsFragment,
 private val preference: Preference, private val picker: CurrencyPicker)
