/*
 * Closes the given dialog when the attached view is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AdminServiceFragmentDismissListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
