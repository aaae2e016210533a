/*
 * Closes its dialog; the permission callback attaches it to the add-image cancel button.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

// when dismiss button clicked
class AdminMealFragmentDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
