package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

// dismiss the dialog and start the category update
class AdminMealFragmentUpdateMealCategoryClickListener(private val fragment: AdminMealFragment, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        // Reuses the fragment's own update button handler by simulating a click on it.
        fragment.updateMealCategory.performClick()
    }
}
