/*
 * Waits for the SMS verification dialog to appear, then installs a
 * ServiceAdminSmsVerifyButtonListener on its positive button. The listener receives the fragment,
 * the dialog's views, the dialog itself and the list preference. The constructor fields are kept
 * only to be passed on in that one step.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.preference.ListPreference
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

class ServiceAdminSmsVerifyDialogShowListener(
    val fragment: ServiceAdminSettingsFragment,
    val phoneText: EditText,
    val messageView: TextView,
    val countryCodeView: TextView,
    val phoneLayout: LinearLayout,
    val codeLayout: LinearLayout,
    val codeText: EditText,
    val dialog: AlertDialog,
    val preference: ListPreference
) : DialogInterface.OnShowListener {
    /**
     * Runs after show() has created the dialog's buttons, so getButton returns the positive button
     * here. The cast requires the shown dialog to be an AlertDialog.
     */
    override fun onShow(shownDialog: DialogInterface?) {
        // Own click handler on the positive button, so the dialog stays open until verified
        (shownDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(ServiceAdminSmsVerifyButtonListener(fragment,
                        phoneText, messageView, countryCodeView, phoneLayout, codeLayout, codeText, dialog, preference))
    }
}
