/*
 * Commits a service field choice. It frees the previously held field (status 0), marks
 * order.tempField as taken (status 1) and records the fields on the order. It then shows their
 * names and reloads reservations.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.Service_Field

class FieldConfirmListener(
    private val order: CashRegisterCarWashOrder,
    private val list: List<Service_Field>
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        var saved = true
        try {

            // Skipped when there is no earlier field. If a later step throws, the updates already
            // made here are not undone.
            order.oldField?.let {
                it.status = 0
                order.serviceFieldService.updateServiceField(it)
            }
            val temp = order.tempField
            temp.status = 1
            order.serviceFieldService.updateServiceField(temp)
            val orderService = order.orderService
            orderService.insertFieldOrder(order.order, list)
        } catch (e: Throwable) {
            e.printStackTrace()
            saved = false
        }

        // Names are joined with no separator. The text is only set when the updates above succeeded.
        var str = ""
        for (field in list) {
            str += field.name
        }
        if (saved) order.txtAdressInfo.text = str
        try {
            // Runs even when saving failed, so the reservation view is refreshed either way.
            order.initRezervations()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
