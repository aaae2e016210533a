/*
 * Reacts to two values of the SMS option list. If the cash register is not yet verified, choosing
 * the smssettings2 entry opens a phone verification dialog that cannot be cancelled; otherwise it
 * records the NETGSM option directly. Choosing smssettings3 records WHATSAPP. Any other value
 * changes nothing, and every path returns true, so the list keeps the chosen value.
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

class ServiceAdminSmsNetGsmChangeListener(private val fragment: ServiceAdminSettingsFragment, private val listPreference: ListPreference?) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // The new value is compared with localized strings, so a value that matches neither string
        // is ignored.
        if (newValue.toString() == fragment.getString(R.string.smssettings2)) {
            if (!AppData.isCashRegisterSMSVerified) {
                val builder = AlertDialog.Builder(fragment.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                val layoutView: View
                // A screenSize below 9.0 gets the compact layout and anything from 9.0 up gets the
                // big one. Both layouts must contain the six view IDs looked up below.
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
                // The dialog opens with only the phone-number section visible.
                verify_layout.visibility = View.GONE
                // No click handler is attached to the positive button here. The show listener
                // receives the dialog together with all of its views and the preference.
                builder.setPositiveButton(LoginActivity.getStringResources().getString(R.string.alertgo), null)
                builder.setNegativeButton(
                    fragment.getString(android.R.string.cancel),
                    NetGsmSmsOptionCancelListener(fragment, listPreference)
                )
                builder.setCancelable(false)
                val dialog = builder.create()
                dialog.setOnShowListener(
                    NetGsmSmsVerifyShowListener(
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
                // Both the builder and the dialog are made non-cancelable, so back presses and
                // outside touches do not close it.
                dialog.setCancelable(false)
                dialog.show()
            } else {
                // The register is already verified, so the summary, the stored option and the
                // verified flag are set at once, without another SMS.
                listPreference!!.setSummary(fragment.getString(R.string.smssettings2Verified))
                AppData.selectedSmsOption = Constants.SMSOption.NETGSM.code
                // A failed database write is only printed, so AppData can hold the new option even
                // when nothing was stored.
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
        return true
    }
}
