/*
 * Resets the fragment's unit type spinner to its first entry and dismisses the given dialog on
 * click.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

internal class CancelAddCategoryClickListener(private val fragment: AdminServiceFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        AdminServiceFragment.log.debug("Button.setOnClickListener:showAddCategoryDialog->btnCancel")
        fragment.spnUnitType.setSelection(0)
        dialog.dismiss()
    }
}
