/*
 * Closes the dialog whichever button is pressed; it does nothing else.
 */
package com.galnerex.activity

import android.content.DialogInterface

object AdminUserFragmentDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
