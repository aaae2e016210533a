/*
 * Closes the settings dialog, then fires the fragment's delete-category button so that button's
 * own handler runs.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class DelCategoryListener (
    private val fragment: AdminMealFragment,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        fragment.delMealCategory.performClick()
    }
}
