/*
 * Cancel button of the SMS verification dialog. It sets isSmsWaiting back to true so the dialog
 * next opens on the phone step, and restores the list preference to the current option: device at
 * index 0, WhatsApp at index 2. For any other option only the flag is reset before the dialog is
 * dismissed.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.preference.ListPreference

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

class ServiceAdminSmsVerifyCancelListener(
    val fragment: ServiceAdminSettingsFragment,
    val preference: ListPreference
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        AppData.isSmsWaiting = true
        if (AppData.selectedSmsOption == Constants.SMSOption.DEVICE.code) {
            AppData.selectedSmsOption = Constants.SMSOption.DEVICE.code
            preference.summary = fragment.getString(R.string.smssettings1)
            preference.setValueIndex(0)
        } else if (AppData.selectedSmsOption == Constants.SMSOption.WHATSAPP.code) {
            AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.code
            preference.summary = fragment.getString(R.string.smssettings3)
            preference.setValueIndex(2)
        }
        // Throws NullPointerException if the framework passes no dialog.
        dialog!!.dismiss()
    }
}
