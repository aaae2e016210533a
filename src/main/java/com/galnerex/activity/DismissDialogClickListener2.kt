/*
 * Click handler that only dismisses the dialog passed in at construction time.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View

class DismissDialogClickListener2 (private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        this.dialog.dismiss()
    }
}
