/*
 * Closes the dialog given to its constructor whenever its view is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

// for when dismiss button clicked
class AdminMealFragmentDismissClickListener2(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
