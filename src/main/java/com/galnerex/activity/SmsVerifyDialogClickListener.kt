/*
 * Runs the verification dialog's two steps from one click handler, in the same way as
 * SmsVerifyButtonListener. AppData.isSmsWaiting selects the step. While it is true, a valid phone
 * number triggers sending a new code and reveals the code row. While it is false, the typed text
 * is matched against AppData.smsVerificationCode. On a match, the verified flag, the chosen option
 * and the business phone number are persisted through the fragment, and the dialog closes only if
 * neither save threw.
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
 * Verify button of the SMS verification dialog: first sends a code to the entered phone number,
 * then checks the code the user typed in.
 */
internal class SmsVerifyDialogClickListener(private val fragment: CashRegisterSettingsFragment, private val txtphone: EditText, private val tvMsg: TextView, private val code: TextView, private val llphone: LinearLayout, private val ll_verify: LinearLayout, private val txtVerify: EditText, private val alertdialog: AlertDialog, private val preference: ListPreference) : View.OnClickListener {

    override fun onClick(view: View) {
        CashRegisterSettingsFragment.log.debug("Button.setOnClickListener:SmsVerify->btnVerify")
        if (!AppData.isSmsWaiting) {
            // This is an exact string match. On a miss, the flag returns to true and the error
            // text shows, so the next click resends a new code to the number still held in the
            // hidden phone field.
            if (txtVerify.text.toString() == AppData.smsVerificationCode.toString()) {
                AppData.isSmsWaiting = false
                AppData.isCashRegisterSMSVerified = true
                AppData.selectedSmsOption = Constants.SMSOption.NETGSM.code
                fragment.storeConfigParameterPaymenTypesToDB("CASH_REGISTER_SMS_VERIFIED", AppData.isCashRegisterSMSVerified)

                // Reloads the business data so the update call below repeats every field and
                // changes only the phone number, to AppData.phoneUpdate.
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
                    fragment.dataService.update(AppData.businessData.name, AppData.businessData.adress, AppData.businessData.phoneNumber,
                            AppData.businessData.workinghours,
                            AppData.businessData.webSite, AppData.businessData.countryCode)
                } catch (e: Throwable) {
                    // The rollback is tied to this update alone: a failed option write leaves the
                    // verified flag true. If both calls throw, the message shows this error.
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
                preference.setSummary(fragment.getString(R.string.smssettings2Verified))
                alertdialog.dismiss()

            } else {
                AppData.isSmsWaiting = true
                tvMsg.setTextColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red))
                tvMsg.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms5)
            }

        } else {
            var hasError = false
            // A length below 10 rejects the input, the empty string included. The flag stays true,
            // so the send step repeats on the next click.
            if (txtphone.text.toString() == "" || txtphone.text.toString().length < 10) {
                txtphone.error = LoginActivity.getStringResources().getString(R.string.PhoneError)
                hasError = true
                AppData.isSmsWaiting = true
            }
            if (!hasError) {
                tvMsg.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms4)
                AppData.smsVerificationCode = CashRegisterSettingsFragment.generateRandomDigits(6)
                // The two parts are joined with no separator: code 12 and phone 3456789012 give
                // 123456789012. The message itself is addressed to the phone text without the
                // prefix.
                AppData.phoneUpdate = code.text.toString() + txtphone.text.toString()
                val builder = StringBuilder()
                builder.append(LoginActivity.getStringResources().getString(R.string.verifyMessage)).append(" ")
                // The resulting text is verifyMessage, a space, the code, a literal backslash-n
                // pair and then a fixed address. The SmsUtil task sends it once started with
                // execute().
                val text = builder.append(AppData.smsVerificationCode).append("\\nhttp://pos.example").toString()
                SmsUtil.AsyncTaskNetGSM(text, txtphone.text.toString()).execute()
                llphone.visibility = View.GONE
                ll_verify.visibility = View.VISIBLE
                AppData.isSmsWaiting = false
            }

        }
    }
}
