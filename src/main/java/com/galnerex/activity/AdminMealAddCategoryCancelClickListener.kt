/*
 * Closes the add-category dialog when its cancel button is pressed, without saving anything.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class AdminMealAddCategoryCancelClickListener(
        private val dialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
