/*
 * Closes the dialog it was created with when the bound view is clicked.
 */
package com.galnerex.activity

import android.app.Dialog
import android.view.View

import org.slf4j.Logger

class OpenedDatabaseDismissClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val logger: Logger = Opened_Database_Activity.LOGGER
        dialog.dismiss()
    }
}
