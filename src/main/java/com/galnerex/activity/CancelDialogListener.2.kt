package com.galnerex.activity

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        // cancel() also fires the dialog's OnCancelListener, unlike dismiss().
        dialog!!.cancel()
    }
}
