/*
 * Closes the given dialog, then clicks the given button in code so that button's own listener
 * runs.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Button

internal class DismissAndPerformClickListener(private val dialog: AlertDialog, private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        button.performClick()
    }
}
