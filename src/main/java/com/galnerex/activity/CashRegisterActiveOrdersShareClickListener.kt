/*
 * Shares a service order after the dialog closes. It reads the restaurant name, finds the order's
 * customer link (active orders first, archived second) and loads the customer record. It then
 * passes the customer name, restaurant name, services and order id to the fragment's share method.
 * Failures are only printed.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.model.Order

class CashRegisterActiveOrdersShareClickListener(
    private val orders: CashRegisterActiveOrders,
    private val dialog: AlertDialog,
    private val order: Order
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        // The name is read in its own try block, so a failure leaves it null and sharing still
        // goes on.
        var restaurantName: String? = null
        try {
            restaurantName = orders.restaurantDataService.data.name
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        try {
            val restaurantPhone = orders.restaurantDataService.data.phoneNumber
            // fall back to the archived order when the order is no longer active
            val tableOrderCustomer = orders.orderService
                .getOrderCustomer(order.id.toInt())
                ?: orders.orderService.getArchiveOrderCustomer(order.id.toInt())
            // customerId is widened to Long for the customer lookup.
            val customer =
                orders.customerService.getCustomerInfo(tableOrderCustomer.customerId.toLong())
            val to = customer.phone1
            val cs = customer.name
            val context = orders.requireActivity()
            orders.ShareServiceOrder(
                cs, restaurantName, orders.orderService, orders.servicesService, order.id
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
