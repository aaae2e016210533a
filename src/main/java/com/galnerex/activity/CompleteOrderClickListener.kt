/*
 * Handles the complete-order button in one of two modes, chosen by the button's tag. With the tag
 * "Paid" it builds a new Order from the screen's current order. It marks that order and each of
 * its services completed and attaches the stored payments, one edit-history entry and the archived
 * service properties. It then frees the order's service field, saves, stores the highest order
 * service id as a setting and shows the completion dialog. Any other tag swaps the active panel
 * for the payment panel and fills the amount fields from the order total.
 */
package com.galnerex.activity

import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants.Action
import com.galnerex.model.Constants.OrderDetailCode
import com.galnerex.model.Constants.OrderState
import com.galnerex.model.Customer
import com.galnerex.model.Order
import java.text.DecimalFormat
import java.util.Date

internal class CompleteOrderClickListener(private val order: CashRegisterCarWashOrder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // Only the tag "Paid" takes the save path. Any other tag opens the payment view.
        if (order.btnCompleteOrder.tag.equals("Paid")) {
            try {
                val completedOrder = Order()
                var orderServicePropertyList: List<Order.OrderServiceProperty>? = ArrayList()
                val editHistoryList = ArrayList<Order.EditHistory>()
                completedOrder.user = AppData.user
                val destinationDateTime = Date(System.currentTimeMillis())
                completedOrder.localIPAddress = AppData.localIPAddress
                completedOrder.action = Action.UPDATE
                // The order total is kept in hundredths. A totalAmount of 2500 with
                // AppData.discountAmount 5.0 gives 25.0 - 5.0 = 20.0 on the completed order.
                completedOrder.totalAmount = (order.order.totalAmount / 100.0 - AppData.discountAmount)
                // Resets the shared AppData order type as well as the new order's own type.
                AppData.orderType = 0
                completedOrder.orderType = 0
                completedOrder.userNote = order.order.userNote
                completedOrder.id = order.order.id
                completedOrder.stateId = OrderState.ORDER_COMPLETED.code
                completedOrder.completed = Date(System.currentTimeMillis())
                completedOrder.created = Date(System.currentTimeMillis())
                // The services are read back by order id, and each is stamped completed now with
                // service_state 2 before being attached.
                val orderServiceList = order.orderService.getOrderServiceList(order.order.id)
                for (orderService in orderServiceList) {
                    orderService.completed = Date(System.currentTimeMillis())
                    orderService.service_state = 2
                }

                completedOrder.orderServiceList = orderServiceList
                // The discount and user note are copied unchanged from the screen's order, while
                // PaymentConfirmListener rebuilds both from the screen fields.
                completedOrder.discount = order.order.discount
                // The payments come from storage for this order id and are not built from the
                // payment fields.
                completedOrder.paymentList = order.orderService.getOrderPaymentList(order.order.id)
                editHistoryList.add(
                    Order.EditHistory(
                        completedOrder.id, AppData.user.id, Action.UPDATE.code,
                        OrderDetailCode.ORDER_COMPLETED.description, destinationDateTime
                    )
                )
                completedOrder.editHistoryList = editHistoryList
                // Each pass appends that service's properties to the list. With no services it
                // stays empty.
                for (orderService in orderServiceList)
                    orderServicePropertyList = orderServicePropertyList.orEmpty() +
                        order.orderService.getArchieveOrderServicePropertyList(orderService.orderserviceId).orEmpty()
                completedOrder.orderServicePropertyList = orderServicePropertyList

                try {
                    // A failed customer lookup, or any later failure, is caught by the inner
                    // handler. That handler shows the error toast and skips the completion dialog.
                    val customer = order.customerService.getCustomerInfo(order.carServiceObj.customerId.toLong())

                    val amount = order.order.totalAmount

                    // The order-customer record gets -1 as its first value, the raw total in
                    // hundredths, and a tenth of it as the second amount. For example, 2500 gives
                    // 250.0.
                    val orderCustomer =
                        Customer.Order_Customer(
                            -1, customer.id.toInt(), order.order.id.toInt(), amount,
                            amount / 10.0, 0, order.order.created
                        )

                    val serviceField =
                        order.serviceFieldService.getServiceFieldWithOrder(completedOrder.id.toInt())

                    // When a field is tied to this order, its status is set to 0 before it is
                    // saved, so it no longer counts as occupied.
                    if (serviceField != null) {
                        serviceField.status = 0
                        order.serviceFieldService.updateServiceField(serviceField)
                    }

                    order.orderService.updateServiceOrder("hey", completedOrder, orderCustomer)

                    // Read after the save, so the ORDER_SERVICE_ID setting reflects the rows just
                    // written.
                    val orderServiceId = order.orderService.maxOrderServiceId
                    order.settingsService.insertOrUpdate(
                        "ORDER_SERVICE_ID",
                        orderServiceId.toString()
                    )
                    order.orderCompleteDialog(completedOrder)
                    // Runs only when saving succeeded.
                    order.clearScreen()
                } catch (th: Throwable) {
                    th.printStackTrace()
                    Toast.makeText(order.activity, LoginActivity.getStringResources().getString(R.string.error), Toast.LENGTH_LONG).show()
                }
            } catch (th: Throwable) {
                // Failures while building the order land here, so nothing is saved and only the
                // generic error toast appears.
                th.printStackTrace()
                Toast.makeText(order.activity, LoginActivity.getStringResources().getString(R.string.error), Toast.LENGTH_LONG).show()
            }
        } else {
            CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder->   btnCompleteOrder.setOnClickListener")

            try {
                // "#0.00" keeps at least one integer digit and two decimals, so 7.5 shows as 7.50.
                val decimalFormat = DecimalFormat("#0.00")
                order.ll_active_visibility.visibility = View.GONE
                order.llOrderServicePayment.visibility = View.VISIBLE
                // The subtotal uses AppData.price, while the amount to pay uses this order's total
                // converted from hundredths.
                order.tvtotal.text =
                    order.getString(R.string.Subtotal) + " : " + decimalFormat.format(AppData.price) + " " + AppData.symbollocale
                order.tvTotalAccount.text =
                    order.getString(R.string.Amount_to_Paid) + " : " + decimalFormat.format(order.order.totalAmount / 100.0) + " " + AppData.symbollocale
                // The credit fields are emptied, and the whole total goes to the cash fields
                // below.
                order.tvCreditPaymentAmount.setText("")
                order.tvCreditPaymentAmountDecimal.setText("")
                // splitValues gets the total in currency units, so 2500 hundredths arrive as 25.0,
                // along with the cash integer and decimal fields.
                order.splitValues(
                    order.order.totalAmount / 100.0,
                    order.tvCashPaymentAmount,
                    order.tvCashPaymentAmountDecimal
                )
            } catch (th: Throwable) {
                th.printStackTrace()
            }

        }
    }
}
