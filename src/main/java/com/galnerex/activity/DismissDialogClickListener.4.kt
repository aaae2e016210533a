package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

/**
 * Click only dismisses the given dialog; used for cancel buttons.
 */
class DismissDialogClickListener(
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
