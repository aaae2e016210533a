package com.galnerex.activity

import android.content.DialogInterface

// Cancels the dialog on click
internal object CancelDialogListener : DialogInterface.OnClickListener {
    /**
     * cancel() rather than dismiss(), so the dialog's cancel listener also runs.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
