/*
 * Dismisses the dialog passed in when its view is clicked; nothing else changes.
 */
package com.galnerex.activity

import android.app.Dialog
import android.view.View

class OpenedTableEditCancelListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
