/*
 * On click, dismisses the given dialog first and then calls openImagesDocument on the owning
 * fragment.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AdminMealOpenImagesClickListener(
        private val fragment: AdminMealFragment,
        private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        fragment.openImagesDocument()
    }
}
