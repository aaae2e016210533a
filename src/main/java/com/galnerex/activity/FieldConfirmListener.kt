package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.Service_Field

class FieldConfirmListener(
    private val order: CashRegisterCarWashOrder,
    private val list: List<Service_Field>
) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        try {

            // The previous field is freed (status 0) before tempField is marked taken (status 1),
            // and then the chosen fields are linked to the order.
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
        }

        // Names are joined with no separator. This step runs even if the updates above failed.
        var str = ""
        for (field in list) {
            str += field.name
        }
        order.txtAdressInfo.text = str
        try {
            order.initRezervations()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
