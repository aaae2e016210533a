/*
 * Closes the unit dialog without adding anything and moves the unit spinner back to its first
 * entry.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class CancelUnitTypeClickListener(
    private val fragment: AdminServiceFragment,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.spnUnitType.setSelection(0)
        dialog.dismiss()
    }
}
