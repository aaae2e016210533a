/*
 * Handles the Cancel button of the password dialog. It closes the dialog and resets the fragment's
 * tap counter, so the count starts again from zero.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AboutFragmentCancelPasswordClick(private val fragment: AboutFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.log.debug("Button.setOnClickListener:showPasswordDialog->btnCancel")
        dialog.dismiss()
        fragment.clickNum = 0
    }
}
