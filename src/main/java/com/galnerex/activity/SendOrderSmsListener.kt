/*
 * Sends the order's details to its customer by message after closing the options dialog. It
 * gathers the business name and phone and finds the customer linked to the order, looking in
 * active records first and then the archive. It then reads that customer's contact info and passes
 * everything to orders.SMSServiceOrder.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.Order

// Listener for sending an order via SMS/WhatsApp
class SendOrderSmsListener(val orders: CashRegisterActiveOrders, val dialog: android.app.AlertDialog, val order: Order) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        try {
            var business_name: String? = null
            // A failure here only leaves the name null. A failure in any later step ends the send
            // and is printed.
            try {
                business_name = orders.restaurantDataService!!.data.name
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            val business_phone = orders.restaurantDataService!!.data.phoneNumber
            val orderCustomer = orders.orderService!!.getOrderCustomer(order.id.toInt()) ?: orders.orderService!!.getArchiveOrderCustomer(order.id.toInt())
            val orderCustomerInfo = orders.customerService!!.getCustomerInfo(orderCustomer.customerId.toLong())
            orders.SMSServiceOrder(orderCustomerInfo.phone1, orderCustomerInfo.countryCode, orderCustomerInfo.name, business_name, orders.requireActivity(), business_phone, orders.orderService!!, orders.servicesService, order.id)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
