/*
 * Cancel handler of the verification dialog: it returns the list to the option AppData still holds
 * and resets the dialog flow.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.preference.ListPreference
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

internal class SmsOptionDialogClickListener(private val fragment: CashRegisterSettingsFragment, private val preference: ListPreference) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Setting this to true makes the next dialog's first positive click run the send-code
        // step. If the stored option matches neither case below, the list keeps the newly picked
        // value.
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
        di.dismiss()
    }
}
