/*
 * A stateless dialog button handler kept as a single object; any click cancels the dialog.
 */
package com.galnerex.activity

import android.content.DialogInterface

internal object CashRegisterCarWashOrderCancelDialogListener : DialogInterface.OnClickListener {
    public override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.cancel()
    }
}
