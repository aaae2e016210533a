/*
 * Applies the chosen services as gifts on the open car wash order, then rebuilds its totals and
 * refreshes the screen. Each service in listServices is inserted as a Gift for
 * carServiceObj.orderNo, and all of its lines are dropped from listOrderServices. The remaining
 * lines give the new total, which is written to the order and AppData.price, and, net of
 * AppData.discountAmount, to the cash payment fields before updateServiceOrder saves the order.
 * The detail view and reservations are refreshed in separate try blocks, so each refresh runs even
 * if an earlier step throws.
 */
package com.galnerex.activity

import android.content.DialogInterface

import com.galnerex.model.Gift
import com.galnerex.model.Order
import com.galnerex.model.Service
import com.galnerex.model.AppData

internal class CashRegisterCarWashOrderServiceDialogListener(private val carWashOrder: CashRegisterCarWashOrder, private val listServices: MutableList<Service>, private val listOrderServices: MutableList<Order.OrderService>) : DialogInterface.OnClickListener {
    public override fun onClick(dialogInterface: DialogInterface, i: Int) {
        try {
            for (service in listServices) {
                carWashOrder.giftService.insert(Gift(-1, carWashOrder.carServiceObj.orderNo, service.id, 0, 1))
                // Removing through the iterator avoids ConcurrentModificationException and drops
                // every line with this service id, duplicates included.
                val iterator = listOrderServices.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().serviceId == service.id) {
                        iterator.remove()
                    }
                }
            }
            // Each remaining line adds price * quantity / 1000 (quantities are in thousandths) to
            // the total, in whole units as updateServiceOrder takes it. Price 25.0 with quantity
            // 2000 adds 50.0, and AppData.price then becomes 50.0.
            var d = 0.0
            for (next2 in listOrderServices) {
                d += (carWashOrder.servicesService.getService(next2.serviceId).price * next2.quantity / 1000.0).toDouble()
            }
            var order = carWashOrder.orderService.getOrder(carWashOrder.carServiceObj.orderNo.toLong())
            // The order takes the same list instance that was just trimmed.
            order.orderServiceList = listOrderServices
            order.totalAmount = d
            AppData.price = d
            carWashOrder.tvCashPaymentAmount.setText("")
            carWashOrder.tvCashPaymentAmountDecimal.setText("")
            carWashOrder.tvCreditPaymentAmountDecimal.setText("")
            carWashOrder.tvCreditPaymentAmount.setText("")
            // An existing discount stays applied: a total of 50.0 with a discountAmount of 5.0
            // puts 45.0 in the cash fields.
            val totalAmount: Double = order.totalAmount - AppData.discountAmount
            carWashOrder.splitValues(totalAmount, carWashOrder.tvCashPaymentAmount, carWashOrder.tvCashPaymentAmountDecimal)
            carWashOrder.orderService.updateServiceOrder("hey", order, carWashOrder.orderService.getOrderCustomer(carWashOrder.carServiceObj.orderNo))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            carWashOrder.openDetail(carWashOrder.carServiceObj)
        } catch (e2: Throwable) {
            e2.printStackTrace()
        }
        try {
            carWashOrder.initRezervations()
        } catch (e3: Throwable) {
            e3.printStackTrace()
        }
    }
}
