/*
 * Writes the restaurant fields typed on the admin screen into the shared AppData.businessData and
 * the data service. It then resets the cash register SMS settings and returns the fragment to
 * display mode. The saved flag separates two kinds of failure. Failures before the database update
 * restore the earlier AppData value and show the error. Failures after it are only logged, and
 * display mode still follows.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.BusinessData

/**
 * Saves the edited restaurant data, then returns the screen to display mode once it is saved.
 */
class AdminRestaurantDataSaveListener(private val fragment: AdminRestaurantDataFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val previousData = AppData.businessData
        var saved = false
        try {
            AdminRestaurantDataFragment.log.debug("Button.setOnClickListener:AdminRestaurantDataFragment-onCreateView->saveButton")

            // AppData is replaced before the database update. If the update throws, the previous
            // values are put back.
            AppData.businessData = BusinessData()
            AppData.businessData!!.name = fragment.etName.text.toString()
            AppData.businessData!!.adress = fragment.etAddress.text.toString()
            AppData.businessData!!.phoneNumber = fragment.etPhoneNumber.text.toString()
            AppData.businessData!!.workinghours = fragment.etWorkingHours.text.toString()
            AppData.businessData!!.webSite = fragment.etWebsite.text.toString()
            // The country code comes from the picker's selected country, not from the typed phone
            // number.
            AppData.businessData!!.countryCode = fragment.ccpPhone.selectedCountryCode

            fragment.dataService.update(
                AppData.businessData!!.name,
                AppData.businessData!!.adress,
                AppData.businessData!!.phoneNumber,
                AppData.businessData!!.workinghours,
                AppData.businessData!!.webSite,
                AppData.businessData!!.countryCode )
            // From here on an exception no longer rolls back AppData, because the database already
            // holds the new values.
            saved = true
            Toast.makeText(fragment.context, fragment.getString(R.string.Restaurant_Toast1), Toast.LENGTH_SHORT).show()
            // Each SMS key is reset to "false" only when it already exists. Each has its own
            // catch, so one failure neither stops the other nor undoes the save.
            try {
                if (fragment.settingsService.getValue("CASH_REGISTER_SMS") != null) {
                    fragment.settingsService.insertOrUpdate("CASH_REGISTER_SMS", false.toString() )
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            try {
                if (fragment.settingsService.getValue("CASH_REGISTER_SMS_VERIFIED") != null) {
                    fragment.settingsService.insertOrUpdate("CASH_REGISTER_SMS_VERIFIED", false.toString() )
                    // The in-memory verification flag is kept in step with the stored setting.
                    AppData.isCashRegisterSMSVerified = false
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }

            AdminRestaurantDataFragment.log.info("Restaurant data sending started")
        } catch (e: Throwable) {
            e.printStackTrace()
            AdminRestaurantDataFragment.log.debug("set appdata.restaurantData error" + e)
            if (!saved) {
                AppData.businessData = previousData
                Toast.makeText(fragment.context, e.localizedMessage ?: e.toString(), Toast.LENGTH_LONG).show()
                return
            }
        }

        // This runs only once the data is saved, so edit mode is left.
        fragment.viewDisplayMode()
    }
}
