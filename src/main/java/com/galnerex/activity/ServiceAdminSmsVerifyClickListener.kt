/*
 * Drives the two-step SMS verification dialog, with AppData.isSmsWaiting marking the step. While
 * the flag is true, a click validates the phone number, stores a new code and the full number in
 * AppData, sends the code through SmsUtil and swaps the phone section for the code section. A
 * later click checks the entered code. On a match it marks the register verified, selects NETGSM
 * and writes the new phone number into the business data.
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

class ServiceAdminSmsVerifyClickListener(
    private val fragment: ServiceAdminSettingsFragment,
    private val txtphone: EditText,
    private val txtMsg: TextView,
    private val txtCode: TextView,
    private val phone_layout: LinearLayout,
    private val verify_layout: LinearLayout,
    private val txtVerify: EditText,
    private val dialog: AlertDialog,
    private val listPreference: ListPreference?
) : View.OnClickListener {
    override fun onClick(v: View) {
        ServiceAdminSettingsFragment.log.debug("Button.setOnClickListener:SmsVerify->btnVerify")
        // First step sends the code by SMS, second step checks the entered code
        if (AppData.isSmsWaiting) {
            var error = false
            // A number shorter than 10 characters is rejected, so 9 digits fail and 10 pass. The
            // flag stays true so the next click repeats this step.
            if (txtphone.text.toString() == "" || txtphone.text.toString().length < 10) {
                error = true
                txtphone.error = LoginActivity.getStringResources().getString(R.string.PhoneError)
                AppData.isSmsWaiting = true
            }
            if (!error) {
                txtMsg.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms4)
                // The six-digit code is kept in AppData for the comparison in the second step.
                AppData.smsVerificationCode = ServiceAdminSettingsFragment.generateRandomDigits(6)
                // The stored number joins the country-code text and the typed number. The SMS
                // below goes to the typed number alone.
                AppData.phoneUpdate = txtCode.text.toString() + txtphone.text.toString()
                val sms_msg = StringBuilder()
                sms_msg.append(LoginActivity.getStringResources().getString(R.string.verifyMessage))
                sms_msg.append(" ")
                sms_msg.append(AppData.smsVerificationCode)
                sms_msg.append("\\nhttp://pos-vendor.example")
                val sms_text = sms_msg.toString()
                val phone = txtphone.text.toString()
                SmsUtil.AsyncTaskNetGSM(sms_text, phone).execute()
                phone_layout.visibility = View.GONE
                verify_layout.visibility = View.VISIBLE
                AppData.isSmsWaiting = false
            }
        } else {
            // The entered text is compared with the code's string form, so it must match exactly,
            // with no extra spaces.
            if (txtVerify.text.toString() == AppData.smsVerificationCode.toString()) {
                dialog.dismiss()
                AppData.isSmsWaiting = false
                AppData.isCashRegisterSMSVerified = true
                AppData.selectedSmsOption = Constants.SMSOption.NETGSM.code
                fragment.storeConfigParameterPaymenTypesToDB("CASH_REGISTER_SMS_VERIFIED", AppData.isCashRegisterSMSVerified)
                // Business data is reloaded from dataService before the phone number is replaced.
                // The update call below therefore writes the other fields back unchanged.
                AppData.businessData = fragment.dataService!!.data
                AppData.businessData!!.phoneNumber = AppData.phoneUpdate
                listPreference!!.setSummary(fragment.getString(R.string.smssettings2Verified))
                try {
                    fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                try {
                    fragment.dataService!!.update(AppData.businessData!!.name, AppData.businessData!!.adress, AppData.businessData!!.phoneNumber, AppData.businessData!!.workinghours, AppData.businessData!!.webSite, AppData.businessData!!.countryCode)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            } else {
                // A wrong code leaves the dialog open, shows the error message in red and sets the
                // flag back to true.
                AppData.isSmsWaiting = true
                txtMsg.setTextColor(LoginActivity.getStringResources().getColor(R.color.galnerex_red))
                txtMsg.text = LoginActivity.getStringResources().getString(R.string.settingsalertsms5)
            }
        }
    }
}
