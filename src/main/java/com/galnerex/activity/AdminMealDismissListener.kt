/*
 * Click listener that only closes the dialog it was given.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AdminMealDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
