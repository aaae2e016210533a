/*
 * Closes the AlertDialog given at construction when any bound view is clicked.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AdminUserFragmentDismissClickListener(
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
