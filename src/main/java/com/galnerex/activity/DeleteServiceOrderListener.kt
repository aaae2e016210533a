/*
 * Dialog confirm handler that cancels the order marked for deletion. It stamps the completion
 * time, deletes the service order and rebuilds the quick list. It then drops each employee
 * assignment of that order and unlinks any service field tied to it, and finally resets the
 * screen.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.view.View
import java.util.Date

class DeleteServiceOrderListener(
    private val order: CashRegisterCarWashOrder

) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        try {
            order.orderForDeletion!!.completed = Date(System.currentTimeMillis())
            order.orderService.deleteServiceOrder("del", order.orderForDeletion)
            order.createQuickList()
            for (orderService in order.orderService!!.getOrderServiceList(
                order.orderForDeletion.id
            )
            ) order.orderService.deleteEmployeeOrder(orderService)
            val serviceField =
                order.serviceFieldService!!.getServiceFieldWithOrder(order.orderForDeletion!!.id.toInt())
            if (serviceField != null) {
                order.orderService.deleteFieldOrder(order.orderForDeletion, serviceField)
                // After its link to the order is deleted, the field's status is set to 0 and
                // saved.
                serviceField.status = 0
                order.serviceFieldService!!.updateServiceField(serviceField)
            }
            order.ll_active_visibility!!.visibility = View.INVISIBLE
            order.llInfo!!.performClick()
            order.clearScreen()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
