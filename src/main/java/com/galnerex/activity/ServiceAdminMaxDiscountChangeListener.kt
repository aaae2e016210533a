package com.galnerex.activity

import android.preference.Preference

import com.android.tools.r8.GeneratedOutlineSupport
import com.galnerex.model.AppData

import org.slf4j.Logger

class ServiceAdminMaxDiscountChangeListener(
    val fragment: ServiceAdminSettingsFragment,
    val summaryPreference: Preference
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference?, newValue: Any): Boolean {
        // Throws NumberFormatException on non-numeric input. This happens outside the try, so
        // nothing is stored.
        AppData.cashRegisterDiscountLevel = Integer.parseInt(newValue.toString())
        summaryPreference.summary = newValue.toString()
        try {
            fragment.insertOrUpdate("CASH_REGISTER_MAX_DISCOUNT_LEVEL", AppData.cashRegisterDiscountLevel.toString())
            ServiceAdminSettingsFragment.log.info("Param set to DB (${AppData.cashRegisterDiscountLevel})")
        } catch (e: Throwable) {
            val log: Logger = ServiceAdminSettingsFragment.log
            GeneratedOutlineSupport.outline89(e, GeneratedOutlineSupport.outline42("storeConfigParameterToDB error. "),
                    log)
        }
        // True lets the preference store newValue itself.
        return true
    }
}
