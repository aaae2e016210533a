/*
 * Resets the fragment's unit type spinner to its first entry, then closes the add-category dialog.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AdminMealCancelCategoryClickListener(private val fragment: AdminMealFragment, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        AdminMealFragment.log.debug("Button.setOnClickListener:showAddCategoryDialog->btnCancel")
        fragment.spnUnitType.setSelection(0)
        dialog.dismiss()
    }
}
