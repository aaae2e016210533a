/*
 * Runs the two clicks of the SMS verification dialog, using AppData.isSmsWaiting to tell which
 * step it is on. While the flag is true, a click checks the phone number, creates a 6-digit code,
 * sends it with SmsUtil.AsyncTaskNetGSM, swaps the phone layout for the code layout and clears the
 * flag. While the flag is false, a click compares the entered code. A match marks the register
 * verified, selects the NETGSM option and saves it along with the business phone. A mismatch shows
 * a red error and sets the flag back to true, so the next click goes through the first step again:
 * it re-reads the hidden phone field and sends a fresh code.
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
import com.galnerex.model.BusinessData
import com.galnerex.model.Constants
import com.galnerex.util.SmsUtil

class ServiceAdminSmsVerifyButtonListener(
    val fragment: ServiceAdminSettingsFragment,
    val phoneText: EditText,
    val messageView: TextView,
    val countryCodeView: TextView,
    val phoneLayout: LinearLayout,
    val codeLayout: LinearLayout,
    val codeText: EditText,
    val dialog: AlertDialog,
    val preference: ListPreference
) : View.OnClickListener {
    override fun onClick(view: View?) {
        ServiceAdminSettingsFragment.log.debug("Button.setOnClickListener:SmsVerify->btnVerify")
        if (AppData.isSmsWaiting) {
            // First step: check the phone number and send the verification code
            var phoneValid = false
            // The length test alone rejects the empty string. It counts characters, not digits, so
            // "5551234567" passes and "555123" fails.
            if (phoneText.text.toString() != "" && phoneText.text.toString().length >= 10) {
                phoneValid = true
            } else {
                phoneText.error = LoginActivity.getStringResources().getString(R.string.PhoneError)
                // Keeps the dialog on the phone step so the user can correct the number.
                AppData.isSmsWaiting = true
            }
            if (phoneValid) {
                messageView.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms4)
                AppData.smsVerificationCode = ServiceAdminSettingsFragment.generateRandomDigits(6)
                // The saved phone includes the country code, e.g. "+1" and "5551234567" become
                // "+15551234567", but the SMS below goes to the number without that prefix.
                AppData.phoneUpdate = countryCodeView.text.toString() + phoneText.text.toString()
                val message = LoginActivity.getStringResources().getString(R.string.verifyMessage) + " " +
                        AppData.smsVerificationCode + "\\nhttp://pos.example"
                val phone = phoneText.text.toString()
                SmsUtil.AsyncTaskNetGSM(message, phone).execute()
                phoneLayout.visibility = View.GONE
                codeLayout.visibility = View.VISIBLE
                AppData.isSmsWaiting = false
            }
        } else if (codeText.text.toString() == AppData.smsVerificationCode.toString()) {
            // Second step: the entered code matches
            AppData.isSmsWaiting = false
            dialog.dismiss()
            AppData.isCashRegisterSMSVerified = true
            AppData.selectedSmsOption = Constants.SMSOption.NETGSM.code
            fragment.storeConfigParameterPaymenTypesToDB("CASH_REGISTER_SMS_VERIFIED",
                    AppData.isCashRegisterSMSVerified)
            // Business data is reloaded from dataService before the phone is replaced, so the
            // update below rewrites the stored fields with only the phone number changed.
            AppData.businessData = fragment.dataService.data
            AppData.businessData.phoneNumber = AppData.phoneUpdate
            preference.summary = fragment.getString(R.string.smssettings2Verified)
            // Each save has its own try, so if the option save fails the business update still
            // runs.
            try {
                fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                val businessData: BusinessData = AppData.businessData
                fragment.dataService.update(businessData.name, businessData.adress, businessData.phoneNumber,
                        businessData.workinghours, businessData.webSite, businessData.countryCode)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            AppData.isSmsWaiting = true
            messageView.setTextColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red))
            messageView.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms5)
        }
    }
}
