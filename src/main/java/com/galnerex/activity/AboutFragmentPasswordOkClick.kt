/*
 * Checks the text typed into the password dialog when OK is tapped. A mismatch puts an error on
 * the field and leaves the dialog open. A match resets the tap counter, closes the dialog, stores
 * the showingSecretButton flag and installs the secret button's listeners.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText

import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.util.Util

class AboutFragmentPasswordOkClick(private val fragment: AboutFragment, private val text: EditText, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.log.debug("Button.setOnClickListener:showPasswordDialog->btnOk")
        try {
            // Clears any earlier error so that only the current attempt's result is shown.
            text.error = null
            if ("SECRET_PASSWORD" != text.text.toString()) {
                text.error = fragment.getString(R.string.About_ErrorPassword)
            } else {
                fragment.clickNum = 0
                dialog.dismiss()
                // fragment.editor must already exist; AboutFragmentSecretAccessClick creates it
                // before it builds this dialog.
                fragment.editor.putBoolean("showingSecretButton", true)
                fragment.editor.apply()
                fragment.setSecretButtonListeners()
            }
        } catch (e: Throwable) {
            fragment.log.error("showPasswordDialog btnOk error. ${Util.getErrorAndShowMsg(e, AppData.cashRegisterActivity)}")
        }
    }
}
