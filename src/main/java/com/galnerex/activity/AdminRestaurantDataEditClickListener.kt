/*
 * Switches the restaurant data screen into edit mode. It hides the read-only text views, shows the
 * edit fields and the country-code picker, fills them from the data service, and swaps the edit
 * button for the save button.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.util.Util

class AdminRestaurantDataEditClickListener(private val fragment: AdminRestaurantDataFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.tvName.visibility = View.GONE
        fragment.tvAddress.visibility = View.GONE
        fragment.tvWebsite.visibility = View.GONE
        fragment.tvPhoneNumber.visibility = View.GONE
        fragment.tvWorkingHours.visibility = View.GONE

        fragment.etName.visibility = View.VISIBLE
        fragment.etAddress.visibility = View.VISIBLE
        fragment.etPhoneNumber.visibility = View.VISIBLE
        fragment.etWorkingHours.visibility = View.VISIBLE
        fragment.etWebsite.visibility = View.VISIBLE
        fragment.ccpPhone.visibility = View.VISIBLE

        try {
            // Record 1 is read for each field. If a read fails, the error is logged, the fields
            // already filled keep their values, and the screen still switches to edit mode.
            fragment.etName.setText(fragment.dataService.getName(1))
            fragment.etAddress.setText(fragment.dataService.getAdress(1))
            fragment.etPhoneNumber.setText(fragment.dataService.getPhoneNumber(1))
            fragment.etWorkingHours.setText(fragment.dataService.getWorkingHours(1))
            fragment.etWebsite.setText(fragment.dataService.getWebsite(1))
            // The stored country code is parsed as an integer, so a non-numeric value throws
            // NumberFormatException and ends up in the catch below.
            fragment.ccpPhone.setCountryForPhoneCode(Integer.parseInt(fragment.dataService.getData().countryCode))
        } catch (e: Throwable) {
            AdminRestaurantDataFragment.log.error("getting restaurantData from database error " + Util.getErrorMsg(e))
            e.printStackTrace()
        }

        fragment.fabEdit.visibility = View.GONE
        fragment.fabSave.visibility = View.VISIBLE
    }
}
