/*
 * Drives both steps of the verification dialog from one click handler, choosing the step by
 * AppData.isSmsWaiting: true means a code still has to be sent, false means the typed code is
 * checked. Sending stores the code and the full phone number in AppData and swaps the phone row
 * for the code row. A match marks the register verified, selects the verified option, saves the
 * option and the business phone number through the fragment, and then closes the dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.preference.ListPreference
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.util.SmsUtil

/**
 * Positive button of the SMS verification dialog: first sends a code to the entered phone number,
 * then checks the code the user typed in.
 */
internal class SmsVerifyButtonListener(private val fragment: CashRegisterSettingsFragment, private val txtphone: EditText, private val tvMsg: TextView, private val code: TextView, private val llphone: LinearLayout, private val ll_verify: LinearLayout, private val txtVerify: EditText, private val alertdialog: AlertDialog, private val preference: ListPreference) : View.OnClickListener {

    override fun onClick(view: View) {
        CashRegisterSettingsFragment.log.debug("Button.setOnClickListener:SmsVerify->btnVerify")
        if (!AppData.isSmsWaiting) {
            // The typed text is compared to the string form of the stored code. A mismatch sets
            // the flag back to true, so the next click runs the send step again with the hidden
            // phone field and sends a fresh code.
            if (txtVerify.text.toString() == AppData.smsVerificationCode.toString()) {
                AppData.isSmsWaiting = false
                AppData.isCashRegisterSMSVerified = true
                AppData.selectedSmsOption = Constants.SMSOption.NETGSM.code
                fragment.storeConfigParameterPaymenTypesToDB("CASH_REGISTER_SMS_VERIFIED", AppData.isCashRegisterSMSVerified)

                // The current business record is reloaded and only its phone number is replaced,
                // so the update below writes the other fields back as they were.
                AppData.businessData = fragment.dataService.data
                AppData.businessData.phoneNumber = AppData.phoneUpdate

                // A failure here keeps the dialog open with the error shown; the verified
                // flag is already stored.
                var saveError: Throwable? = null
                try {
                    fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    saveError = e
                }

                try { // update phone number on db
                    fragment.dataService.update(AppData.businessData.name, AppData.businessData.adress, AppData.businessData.phoneNumber, AppData.businessData.workinghours,
                            AppData.businessData.webSite, AppData.businessData.countryCode)
                } catch (e: Throwable) {
                    // Only a failure of the phone update undoes the verified flag; if just the
                    // option write fails, the flag stays true. When both fail, saveError holds the
                    // phone update error.
                    e.printStackTrace()
                    saveError = e
                    AppData.isCashRegisterSMSVerified = false
                    fragment.storeConfigParameterPaymenTypesToDB("CASH_REGISTER_SMS_VERIFIED", AppData.isCashRegisterSMSVerified)
                }

                if (saveError != null) {
                    tvMsg.setTextColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red))
                    tvMsg.text = saveError.toString()
                    return
                }
                preference.summary = fragment.getString(R.string.smssettings2Verified)
                alertdialog.dismiss()

            } else {
                AppData.isSmsWaiting = true
                tvMsg.setTextColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red))
                tvMsg.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms5)
            }

        } else {
            var hasError = false
            // Any text under 10 characters fails, the empty string included: 9 digits shows
            // PhoneError, and 10 digits pass.
            if (txtphone.text.toString() == "" || txtphone.text.toString().length < 10) {
                txtphone.error = LoginActivity.getStringResources().getString(R.string.PhoneError)
                hasError = true
                AppData.isSmsWaiting = true
            }
            if (!hasError) {
                tvMsg.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms4)
                AppData.smsVerificationCode = CashRegisterSettingsFragment.generateRandomDigits(6)
                // The stored number is the code field text followed by the phone text, for example
                // 12 and 3456789012 give 123456789012. The SMS below is still sent to the phone
                // text alone.
                AppData.phoneUpdate = code.text.toString() + txtphone.text.toString()
                val builder = StringBuilder()
                builder.append(LoginActivity.getStringResources().getString(R.string.verifyMessage)).append(" ")
                // The message is the verifyMessage string, a space and the code, followed by a
                // literal backslash-n pair and a fixed address.
                val text = builder.append(AppData.smsVerificationCode).append("\\nhttp://pos.example").toString()
                SmsUtil.AsyncTaskNetGSM(text, txtphone.text.toString()).execute()
                llphone.visibility = View.GONE
                ll_verify.visibility = View.VISIBLE
                AppData.isSmsWaiting = false
            }

        }
    }
}
