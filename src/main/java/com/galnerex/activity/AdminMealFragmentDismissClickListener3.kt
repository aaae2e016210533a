/*
 * Dismisses the held dialog on click and accepts a null view, since it never reads it.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

// for when dismiss button clicked
class AdminMealFragmentDismissClickListener3(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
