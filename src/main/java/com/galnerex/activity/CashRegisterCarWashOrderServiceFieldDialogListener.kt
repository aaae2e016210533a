/*
 * Handles a pick in the service field list: the chosen entry's name is looked up, and the result
 * is stored in tempField and made the only element of tempListServiceFields.
 */
package com.galnerex.activity

import android.content.DialogInterface

import com.galnerex.model.Service_Field

internal class CashRegisterCarWashOrderServiceFieldDialogListener(private val carWashOrder: CashRegisterCarWashOrder, private val serviceFieldIds: Array<CharSequence?>, private val tempListServiceFields: MutableList<Service_Field?>?) : DialogInterface.OnClickListener {
    public override fun onClick(dialogInterface: DialogInterface, i: Int) {
        try {
            carWashOrder.tempField = carWashOrder.serviceFieldService.getServiceFieldWithName(serviceFieldIds.get(i)!!.toString())
            // A null list throws here after tempField is already set, leaving the list unchanged;
            // the error is only printed.
            tempListServiceFields!!.clear()
            tempListServiceFields.add(carWashOrder.tempField)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
