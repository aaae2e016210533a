/*
 * Closes the given dialog, then clicks the fragment's delMealCategory button so its own click
 * listener handles the action.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

internal class DismissAndPerformDeleteCategoryClickListener(private val fragment: AdminServiceFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        fragment.delMealCategory.performClick()
    }
}
