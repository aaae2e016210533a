/*
 * View click listener that only dismisses the AlertDialog it was built with.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class DismissAlertClickListener(
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
