package com.galnerex.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.preference.ListPreference
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Attaches the verify handler to the positive button once the dialog is shown,
 * so that a click does not close the dialog by itself.
 */
internal class SmsVerifyDialogShowListener(private val fragment: CashRegisterSettingsFragment, private val txtphone: EditText, private val tvMsg: TextView, private val code: TextView, private val llphone: LinearLayout, private val ll_verify: LinearLayout, private val txtVerify: EditText, private val alertdialog: AlertDialog, private val preference: ListPreference) : DialogInterface.OnShowListener {

    /**
     * The positive button can only be fetched once the dialog is shown. The handler set here
     * replaces the dialog's default, so a click no longer closes it.
     */
    override fun onShow(di: DialogInterface) {
        // The button that the builder was given with a null listener.
        val button = (di as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
        button.setOnClickListener(SmsVerifyButtonListener(fragment, txtphone, tvMsg, code, llphone, ll_verify, txtVerify, alertdialog, preference))
    }
}
