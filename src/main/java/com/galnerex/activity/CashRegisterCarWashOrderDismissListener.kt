package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.AppData

// Dismisses the dialog and clears the caller id number.
object CashRegisterCarWashOrderDismissListener : DialogInterface.OnClickListener {
    override fun onClick(
        dialogInterface: DialogInterface,
        i: Int,
    ) {
        // Runs for whichever button was pressed, because the index i is not checked.
        dialogInterface.dismiss()
        AppData.callerIdNumber = ""
    }
}
