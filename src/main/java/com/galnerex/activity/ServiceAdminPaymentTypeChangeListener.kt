/*
 * Keeps the payment-type multi-select in step with the fragment's shared selection list and with
 * the cash and credit card flags in AppData. On each change the listener copies the shared list
 * first. An empty selection is rejected and the old list is put back. Any other selection replaces
 * the list, sets both flags from it, refreshes the summary and stores both flags.
 */
package com.galnerex.activity

import android.preference.MultiSelectListPreference
import android.preference.Preference
import android.text.TextUtils

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class ServiceAdminPaymentTypeChangeListener(private val fragment: ServiceAdminSettingsFragment) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
        if (preference is MultiSelectListPreference) {
            // The copy is taken before the clear so the previous selection can be restored if the
            // new one is rejected.
            val oldCurrentEntries = ArrayList(ServiceAdminSettingsFragment.currentEntries)
            ServiceAdminSettingsFragment.currentEntries.clear()
            val stringSet = value as HashSet<String>
            val newSelectionName = ArrayList(stringSet)
            if (newSelectionName.size == 0) {
                GuiUtil.showAlert(fragment.activity, fragment.getString(R.string.Payment_Type_Error), false)
                ServiceAdminSettingsFragment.currentEntries.addAll(oldCurrentEntries)
                val oldCurrentEntriesHashSet = HashSet(oldCurrentEntries)
                fragment.multiSelectListPreference.values = oldCurrentEntriesHashSet
                // Returning false tells the preference framework not to keep the empty set.
                return false
            } else {
                ServiceAdminSettingsFragment.currentEntries.addAll(newSelectionName)
                // The flags depend on whether the localized names are in the list. For example, a
                // selection holding only the Cash entry gives cash enabled and credit card
                // disabled.
                AppData.isCashEnable = ServiceAdminSettingsFragment.currentEntries.contains(LoginActivity.getStringResources().getString(R.string.Cash))
                AppData.isCreditCardEnable = ServiceAdminSettingsFragment.currentEntries.contains(LoginActivity.getStringResources().getString(R.string.Credit_Card))
                val summary = TextUtils.join(", ", fragment.getSummaryListFromValueList(newSelectionName))
                fragment.multiSelectListPreference.summary = summary
                fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_CASH_PAYMENT_ENABLE", AppData.isCashEnable)
                fragment.storeConfigParameterPaymenTypesToDB("CONFIG_PARAM_CREDITCARD_PAYMENT_ENABLE", AppData.isCreditCardEnable)
            }
        }
        return true
    }
}
