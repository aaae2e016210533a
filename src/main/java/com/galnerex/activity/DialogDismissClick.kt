/*
 * Click listener that only dismisses the AlertDialog it was given.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class DialogDismissClick(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()

    }
}
