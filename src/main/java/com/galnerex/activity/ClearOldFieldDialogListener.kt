/*
 * Dialog handler that frees the order's old field: it sets the field's status to 0, saves it,
 * unlinks it from the order and clears the address text. The dialog closes either way.
 */
package com.galnerex.activity

import android.content.DialogInterface

internal class ClearOldFieldDialogListener(private val order: CashRegisterCarWashOrder) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (order.oldField != null) {
            order.oldField!!.status = 0

            try {
                // A failed save is only printed, and the unlinking below still runs.
                order.serviceFieldService.updateServiceField(order.oldField)
            } catch (th: Throwable) {
                th.printStackTrace()
            }

            order.orderService.deleteFieldOrder(order.order, order.oldField)
            order.txtAdressInfo.text = ""
        }

        dialog.dismiss()
    }
}
