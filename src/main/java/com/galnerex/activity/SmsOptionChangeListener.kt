/*
 * Handles a change of the SMS option list by matching newValue against three resource strings: the
 * device option, a second option stored as the NETGSM code, and WhatsApp. The device and WhatsApp
 * choices take effect at once and write their code to AppData.selectedSmsOption, the summary and
 * CONFIG_PARAM_SMS_OPTION_SELECTED. If the cash register is not yet SMS-verified, the second
 * choice opens a phone verification dialog that cannot be cancelled, and its positive button goes
 * to SmsVerifyDialogClickListener. Once the register is verified, the second choice is stored like
 * the others.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.preference.ListPreference
import android.preference.Preference
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants

/**
 * Sms option change listener class
 */
class SmsOptionChangeListener
/**
 * Create a new SmsOptionChangeListener for the specified Fragment
 *
 * @param fragment The Fragment to use for callbacks
 * @param smsPreference The Preference whose summary is updated
 */
// Constructor
(
        private val fragment: CashRegisterSettingsFragment,
        private val smsPreference: ListPreference) : Preference.OnPreferenceChangeListener {

    // Returns true in every branch, so the list keeps newValue even while the dialog is open; the
    // Cancel handler then sets the index itself.
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Find the chosen sms option

        if (newValue.toString().equals(fragment.getString(R.string.smssettings1))) {
            // A failed save is only printed, so AppData and the stored setting can disagree.
            AppData.selectedSmsOption = Constants.SMSOption.DEVICE.code
            (smsPreference).summary = fragment.getString(R.string.smssettings1)
            try{
                fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
            }catch (t: Throwable){
                t.printStackTrace()
            }


        } else if (newValue.toString().equals(fragment.getString(R.string.smssettings2))) {
            // Check if the cash register is verified for SMS
            if (!AppData.isCashRegisterSMSVerified) {

                val builder = AlertDialog.Builder(fragment.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                val v: View
                // Screens under 9.0 use the regular layout and larger ones use the big layout.
                // Both layouts need all six ids looked up below, because a missing id makes the
                // cast throw.
                if (AppData.screenSize < 9.0) {
                    v = fragment.activity.layoutInflater.inflate(R.layout.dialog_sms_verify, null)
                } else {
                    v = fragment.activity.layoutInflater.inflate(R.layout.dialog_sms_verify_big, null)
                }
                val llPhone = v.findViewById<View>(R.id.llphone) as LinearLayout
                val llVerify = v.findViewById<View>(R.id.llverify) as LinearLayout
                val telNo = v.findViewById<View>(R.id.txtphone) as EditText
                val verifyCode = v.findViewById<View>(R.id.txtVerify) as EditText
                val tvMessage = v.findViewById<View>(R.id.tvMsg) as TextView
                val code = v.findViewById<View>(R.id.code) as TextView

                builder.setView(v)

                tvMessage.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms3) + "\n\n" + LoginActivity.getStringResources().getString(R.string.settingsalertsms3cont)
                // Only the phone row and the message show at first, and the verification row
                // starts hidden.
                llVerify.visibility = View.GONE

                builder.setPositiveButton(LoginActivity.getStringResources().getString(R.string.alertgo), null) //Set to null. We override the onclick
                builder.setNegativeButton(fragment.getString(android.R.string.cancel)) { dialog, which ->
                    AppData.isSmsWaiting = true
                    val selectedSmsOption = AppData.selectedSmsOption // This method will be invoked when the Cancel button is clicked
                    // Restores the option held before this change: the device option goes back to
                    // index 0 and WhatsApp to index 2. Any other code leaves the list on the newly
                    // chosen entry.
                    if (selectedSmsOption == Constants.SMSOption.DEVICE.code) {
                        AppData.selectedSmsOption = Constants.SMSOption.DEVICE.code
                        smsPreference.setSummary(fragment.getString(R.string.smssettings1))
                        smsPreference.setValueIndex(0)

                    } else if (selectedSmsOption == Constants.SMSOption.WHATSAPP.code) {
                        AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.code
                        smsPreference.setSummary(fragment.getString(R.string.smssettings3))
                        smsPreference.setValueIndex(2)

                    }
                    dialog.dismiss()
                }
                // The builder and the dialog are both made non-cancelable, so back presses and
                // outside taps do not close it.
                builder.setCancelable(false)
                // Disable auto dismiss
                val dialog = builder.create()
                // The positive button only exists after show, so its listener is attached here. A
                // listener set straight on the button does not dismiss the dialog on its own, and
                // SmsVerifyDialogClickListener receives the views and the dialog so it can work
                // with them.
                dialog.setOnShowListener { dialogInterface ->
                    val b = (dialogInterface as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                    b.setOnClickListener(SmsVerifyDialogClickListener(fragment, telNo, tvMessage, code, llPhone, llVerify, verifyCode, dialog, smsPreference))
                }
                dialog.setCancelable(false)
                dialog.show()

            } else {
                // When the register is already verified, the NETGSM code is saved at once, and the
                // verified flag is set and stored again under CASH_REGISTER_SMS_VERIFIED.
                smsPreference.summary = fragment.getString(R.string.smssettings2Verified)
                AppData.selectedSmsOption = Constants.SMSOption.NETGSM.code
                try{
                    fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
                }catch (t: Throwable){
                    t.printStackTrace()
                }

                AppData.isCashRegisterSMSVerified = true
                fragment.storeConfigParameterPaymenTypesToDB("CASH_REGISTER_SMS_VERIFIED", true)
            }
        } else if (newValue.toString().equals(fragment.getString(R.string.smssettings3))) {
            // Mirrors the device branch, using the WhatsApp code and summary.
            AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.code
            smsPreference.summary = fragment.getString(R.string.smssettings3)
            try{
                fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
            }catch (t: Throwable){
                t.printStackTrace()
            }
        }
        return true
    }

}
