/*
 * Maps the three SMS option entries to AppData.selectedSmsOption and stores the choice under
 * CONFIG_PARAM_SMS_OPTION_SELECTED. smssettings1 selects DEVICE and smssettings3 selects WHATSAPP.
 * smssettings2 selects NETGSM only once the cash register is SMS-verified. Before that, it opens a
 * phone verification dialog and leaves selectedSmsOption unchanged, so SmsOptionCancelListener can
 * restore the earlier choice on cancel.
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

class ServiceAdminSmsOptionChangeListener(
    private val fragment: ServiceAdminSettingsFragment,
    private val listPreference: ListPreference?
) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // newValue is the chosen entry value. Because it is compared to localized strings, only
        // these three exact texts cause a change.
        if (newValue.toString() == fragment.getString(R.string.smssettings1)) {
            AppData.selectedSmsOption = Constants.SMSOption.DEVICE.code
            listPreference!!.setSummary(fragment.getString(R.string.smssettings1))
            // A failed database write is only printed, while AppData and the summary are already
            // updated.
            try {
                fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else if (newValue.toString() == fragment.getString(R.string.smssettings2)) {
            if (!AppData.isCashRegisterSMSVerified) {
                val builder = AlertDialog.Builder(fragment.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                val layoutView: View
                // A screenSize below 9.0 picks the compact layout and anything from 9.0 up picks
                // the big one. Both layouts must contain the six IDs looked up next.
                layoutView = if (AppData.screenSize < 9.0) {
                    fragment.activity.layoutInflater.inflate(R.layout.dialog_sms_verify, null)
                } else {
                    fragment.activity.layoutInflater
                        .inflate(R.layout.dialog_sms_verify_big, null)
                }
                val phone_layout = layoutView.findViewById<LinearLayout>(R.id.llphone)
                val verify_layout = layoutView.findViewById<LinearLayout>(R.id.llverify)
                val txtphone = layoutView.findViewById<EditText>(R.id.txtphone)
                val txtVerify = layoutView.findViewById<EditText>(R.id.txtVerify)
                val txtMsg = layoutView.findViewById<TextView>(R.id.tvMsg)
                val txtCode = layoutView.findViewById<TextView>(R.id.code)
                builder.setView(layoutView)
                txtMsg.text =
                    LoginActivity.getStringResources().getString(R.string.settingsalertsms3) + "\n\n" + LoginActivity.getStringResources().getString(R.string.settingsalertsms3cont)
                // Only the phone-entry section is visible at first.
                verify_layout.visibility = View.GONE
                // The positive button gets no handler here. SmsVerifyShowListener receives the
                // dialog together with the views and the preference.
                builder.setPositiveButton(LoginActivity.getStringResources().getString(R.string.alertgo), null)
                // Cancelling goes through SmsOptionCancelListener, which relies on
                // selectedSmsOption still holding the previous option.
                builder.setNegativeButton(
                    fragment.getString(android.R.string.cancel),
                    SmsOptionCancelListener(fragment, listPreference)
                )
                builder.setCancelable(false)
                val dialog = builder.create()
                dialog.setOnShowListener(
                    SmsVerifyShowListener(
                        fragment,
                        txtphone,
                        txtMsg,
                        txtCode,
                        phone_layout,
                        verify_layout,
                        txtVerify,
                        dialog,
                        listPreference
                    )
                )
                // The builder and the dialog are both non-cancelable, so back presses and outside
                // touches do not close it.
                dialog.setCancelable(false)
                dialog.show()
            } else {
                // The register is already verified, so NETGSM is applied at once with no new SMS,
                // and the verified flag is written again.
                listPreference!!.setSummary(fragment.getString(R.string.smssettings2Verified))
                AppData.selectedSmsOption = Constants.SMSOption.NETGSM.code
                try {
                    fragment.insertOrUpdate(
                        "CONFIG_PARAM_SMS_OPTION_SELECTED",
                        AppData.selectedSmsOption.toString()
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                AppData.isCashRegisterSMSVerified = true
                fragment.storeConfigParameterPaymenTypesToDB("CASH_REGISTER_SMS_VERIFIED", true)
            }
        } else if (newValue.toString() == fragment.getString(R.string.smssettings3)) {
            AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.code
            listPreference!!.setSummary(fragment.getString(R.string.smssettings3))
            try {
                fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // Returning true lets the list store the new value even while the verification dialog is
        // still open.
        return true
    }
}
