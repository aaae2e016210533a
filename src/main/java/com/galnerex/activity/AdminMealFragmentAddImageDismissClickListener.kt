/*
 * Closes the dialog it holds; the add-image listener attaches it to the cancel button.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

// when dismiss button clicked
class AdminMealFragmentAddImageDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
