/*
 * Click listener that resets the fragment's unit type spinner to its first entry, then closes the
 * dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AdminMealResetUnitListener(private val fragment: AdminMealFragment,
                                 private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.spnUnitType.setSelection(0)
        dialog.dismiss()
    }
}
