/*
 * Confirmed deletion of orderForDeletion: it stamps the completion time, deletes the service order
 * and the reservation, unlinks the field, rebuilds the quick list, and removes the employee links
 * of each service. It then hides the details and clears the screen. A failure is only printed, and
 * the later steps are skipped.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.view.View
import java.util.Date

internal class DeleteOrderDialogListener(private val order: CashRegisterCarWashOrder) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            order.orderForDeletion.completed = Date(System.currentTimeMillis())
            order.orderService.deleteServiceOrder("del", order.orderForDeletion)

            // The reservation is removed for the screen's current order, not for orderForDeletion.
            order.orderService.deleteRezervationOrder(order.order)

            val field = order.serviceFieldService.getServiceFieldWithOrder(order.orderForDeletion.id.toInt())
            if (field != null) order.orderService.deleteFieldOrder(order.orderForDeletion, field)

            order.createQuickList()

            val orderServiceList = order.orderService.getOrderServiceList(order.orderForDeletion.id)
            for (orderService in orderServiceList) order.orderService.deleteEmployeeOrder(orderService)

            order.llOrderDetail.visibility = View.GONE
            order.clearScreen()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
