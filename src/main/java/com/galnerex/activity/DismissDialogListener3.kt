/*
 * Shared singleton button handler that just dismisses the dialog it is attached to.
 */
package com.galnerex.activity

import android.content.DialogInterface

object DismissDialogListener3 : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
