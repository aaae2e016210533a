/*
 * Reacts to a choice in the SMS option list. Picking smssettings2 opens a phone verification
 * dialog while AppData says the register is not yet verified; otherwise it reselects the verified
 * option and stores it. Picking smssettings3 stores that option. The dialog's cancel button is
 * handled by SmsOptionDialogClickListener, and its positive button by SmsVerifyButtonListener,
 * which is attached once the dialog shows. These handlers share progress through AppData.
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

internal class SmsOptionChangeListener2(private val fragment: CashRegisterSettingsFragment, private val preference1: ListPreference) : Preference.OnPreferenceChangeListener {

    /**
     * Values other than the two compared strings change nothing here. Every path returns true, so
     * the list keeps the newly picked value even while the dialog is still open.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        if (newValue.toString() == fragment.getString(R.string.smssettings2)) {
            if (!AppData.isCashRegisterSMSVerified) { // show sms phone number verification modal
                val alertDialog: AlertDialog
                val alertdialogBuilder = AlertDialog.Builder(fragment.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
                val view: View

                // The layout follows AppData.screenSize: 8.0 gives dialog_sms_verify, while 9.0 or
                // more, for example 10.1, gives the big variant.
                if (AppData.screenSize < 9.0) {
                    view = fragment.activity.layoutInflater.inflate(R.layout.dialog_sms_verify, null)
                } else {
                    view = fragment.activity.layoutInflater.inflate(R.layout.dialog_sms_verify_big, null)
                }

                val llphone: LinearLayout = view.findViewById(R.id.llphone)
                val ll_verify: LinearLayout = view.findViewById(R.id.llverify)
                val txtphone: EditText = view.findViewById(R.id.txtphone)
                val txtVerify: EditText = view.findViewById(R.id.txtVerify)
                val tvMsg: TextView = view.findViewById(R.id.tvMsg)
                val code: TextView = view.findViewById(R.id.code)

                alertdialogBuilder.setView(view)

                tvMsg.text = (LoginActivity.getStringResources().getString(R.string.settingsalertsms3) + "\n\n"
                        + LoginActivity.getStringResources().getString(R.string.settingsalertsms3cont))

                // The dialog starts at the phone step, and the code entry row appears only after a
                // code has been sent.
                ll_verify.visibility = View.GONE

                // No handler is passed here, so SmsVerifyDialogShowListener, registered below
                // before show(), supplies the click behaviour.
                alertdialogBuilder.setPositiveButton(LoginActivity.getStringResources().getString(R.string.alertgo), null)
                alertdialogBuilder.setNegativeButton(fragment.getString(android.R.string.cancel), SmsOptionDialogClickListener(fragment, preference1))
                alertdialogBuilder.setCancelable(false)
                alertDialog = alertdialogBuilder.create()
                alertDialog.setOnShowListener(SmsVerifyDialogShowListener(fragment, txtphone, tvMsg, code, llphone, ll_verify, txtVerify, alertDialog, preference1))

                alertDialog.setCancelable(false)
                alertDialog.show()
            } else {
                preference1.setSummary(fragment.getString(R.string.smssettings2Verified))
                AppData.selectedSmsOption = Constants.SMSOption.NETGSM.code
                try {
                    // A failed write is only printed, because the summary and AppData already hold
                    // the new option.
                    fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

                AppData.isCashRegisterSMSVerified = true
                fragment.storeConfigParameterPaymenTypesToDB("CASH_REGISTER_SMS_VERIFIED", AppData.isCashRegisterSMSVerified)
            }
        } else if (newValue.toString() == fragment.getString(R.string.smssettings3)) {
            AppData.selectedSmsOption = Constants.SMSOption.WHATSAPP.code
            preference1.setSummary(fragment.getString(R.string.smssettings3))
            try {
                // CONFIG_PARAM_SMS_OPTION_SELECTED
                fragment.insertOrUpdate("CONFIG_PARAM_SMS_OPTION_SELECTED", AppData.selectedSmsOption.toString())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return true
    }

}
