/*
 * Dialog confirm handler that removes the employee assignment from one order service, clears the
 * shown employee names and reopens the detail for the current car service.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.model.Order

class DeleteEmployeeOrderListener(
    private val order: CashRegisterCarWashOrder,
    private val service: Order.OrderService
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        order.orderService.deleteEmployeeOrder(service)
        dialog!!.dismiss()

        order.txrMessengerName!!.setText("")

        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> onDataChanged(Order.OrderService orderServices, String action(PersonSelection)) -> Personals Deleted")



        // A refresh failure is only printed, so the deletion already made still stands.
        try {
            order.openDetail(order.carServiceObj)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
