/*
 * Parses the new maximum discount level into AppData, shows it as the summary of a separate
 * preference, and saves it under CASH_REGISTER_MAX_DISCOUNT_LEVEL.
 */
package com.galnerex.activity

import android.preference.Preference

import com.galnerex.model.AppData
import com.galnerex.util.Util

class ServiceAdminMaxDiscountChangeListener(
    val fragment: ServiceAdminSettingsFragment,
    val summaryPreference: Preference
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any): Boolean {
        // Non-integer input such as "12.5" or "" throws NumberFormatException here, before
        // anything changes, and it is not caught.
        AppData.cashRegisterDiscountLevel = Integer.parseInt(newValue.toString())
        summaryPreference.summary = newValue.toString()
        try {
            fragment.insertOrUpdate("CASH_REGISTER_MAX_DISCOUNT_LEVEL", AppData.cashRegisterDiscountLevel.toString())
            ServiceAdminSettingsFragment.log.info("Param set to DB (${AppData.cashRegisterDiscountLevel})")
        } catch (e: Throwable) {
            ServiceAdminSettingsFragment.log.error("storeConfigParameterToDB error. ${Util.getErrorMsg(e)}")
        }
        // A failed database write is only logged, and the change is still accepted.
        return true
    }
}
