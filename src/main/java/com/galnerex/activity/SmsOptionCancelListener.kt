/*
 * Handles the cancel button of the SMS verification dialog opened by
 * ServiceAdminSmsOptionChangeListener. Setting isSmsWaiting back to true makes the next dialog
 * start at the phone step. The list is reset from selectedSmsOption, which still holds the choice
 * made before the dialog opened.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.preference.ListPreference

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class SmsOptionCancelListener(private val fragment: ServiceAdminSettingsFragment, private val preference: ListPreference?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        AppData.isSmsWaiting = true
        // Verification was cancelled: restore the previously selected option
        when (AppData.selectedSmsOption) {
            // DEVICE maps to list index 0 and WHATSAPP to index 2. Any other stored option leaves
            // the list untouched before the dialog closes.
            Constants.SMSOption.DEVICE.code -> {
                AppData.selectedSmsOption = Constants.SMSOption.DEVICE.code
                preference!!.setSummary(fragment.getString(R.string.smssettings1))
                preference.setValueIndex(0)
            }
            Constants.SMSOption.WHATSAPP.code -> {
                AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.code
                preference!!.setSummary(fragment.getString(R.string.smssettings3))
                preference.setValueIndex(2)
            }
        }
        dialog.dismiss()
    }
}
