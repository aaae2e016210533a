package com.galnerex.activity

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        // cancel() also triggers any OnCancelListener set on the dialog before it is dismissed.
        dialog.cancel()
    }
}
