/*
 * Completes payment for the current car wash order. If the card amount exceeds the discounted
 * price, a confirmation dialog passes the choice to PaymentCompleteDialogListener instead.
 * Otherwise, with nothing left unpaid, it builds an update Order carrying the payments, services,
 * archived service properties, any discount and one edit-history entry. It saves that Order with a
 * customer-order record through orderService, stores the highest order service id in settings,
 * shows the completion dialog and clears the screen. Any failure while building or saving shows a
 * toast and leaves the screen as it was.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.Customer
import com.galnerex.model.Order
import java.util.Date

class CashRegisterCarWashOrderSetPaymentClick(
    private val order: CashRegisterCarWashOrder,
) : View.OnClickListener {


    override fun onClick(v: View?) {

        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder->  btnSetPayment.setOnClickListener")
        // Amounts here are in whole currency units. With price 50.0 and discount 5.0, a card
        // amount of 46.0 opens the dialog, while exactly 45.0 goes to the else branch.
        if (CashRegisterCarWashOrder.creditPaymentAmount > AppData.price - AppData.discountAmount) {
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(order.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            builder.setTitle(LoginActivity.getStringResources().getString(R.string.Alert_Cancel_Title))
            builder.setMessage(LoginActivity.getStringResources().getString(R.string.CreditPaymentAlert))
            builder.setPositiveButton(
                LoginActivity.getStringResources().getString(R.string.ok),
                PaymentCompleteDialogListener(order)
            )
            // A null listener means Cancel only closes the dialog, and nothing is saved.
            builder.setNegativeButton(
                LoginActivity.getStringResources().getString(R.string.cancel),
                null
            )
            builder.show()
        } else {
            // On screens below 9.0, the discount line is hidden and the tablet top section is
            // rebuilt before the unpaid check. This happens even when that check stops the save.
            if (AppData.screenSize < 9.0) {
                order.llDiscountLine.setVisibility(View.INVISIBLE)
                order.createTabletPaymentScreenTop()
            }
            // Any positive remainder blocks saving with the Error9 toast; zero or a negative
            // remainder passes.
            if (CashRegisterCarWashOrder.remainingAmoount > 0.0) {
                Toast.makeText(
                    order.activity,
                    LoginActivity.getStringResources().getString(R.string.Error9),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                try {
                    var o: Order = Order()
                    var paymentList: MutableList<Order.Payment> = ArrayList()
                    var orderServiceList: List<Order.OrderService>
                    var orderServicePropertyList: List<Order.OrderServiceProperty> = ArrayList()
                    var editHistoryList: MutableList<Order.EditHistory> = ArrayList()
                    o.user = AppData.user
                    // created is captured once and reused for the edit-history entry. The order's
                    // completed and created fields each take a fresh timestamp.
                    val created = Date(System.currentTimeMillis())
                    o.localIPAddress = AppData.localIPAddress
                    o.action = Constants.Action.UPDATE
                    // action keeps the UPDATE value so its code can go into the edit history.
                    val action: Constants.Action = o.action
                    // Stored in whole units: 2500 hundredths with a 5.0 discount gives 20.0. The
                    // payments and the discount below are multiplied by 100 instead.
                    o.totalAmount = order.order.totalAmount.toDouble() / 100 - AppData.discountAmount
                    // Resets the shared AppData.orderType to 0 as well as the order's own field.
                    AppData.orderType = 0
                    o.orderType = AppData.orderType
                    // An empty note is saved as null rather than as an empty string.
                    if (!order.txtOrderNote.text.toString().equals("")) {
                        o.userNote = order.txtOrderNote.text.toString()
                    } else {
                        o.userNote = null
                    }
                    o.id = order.order.id
                    val stateType: Constants.OrderState = Constants.OrderState.ORDER_RECIEVED_WITH_PAYMENT
                    o.stateId = stateType.getCode()
                    o.completed = Date(System.currentTimeMillis())
                    o.created = Date(System.currentTimeMillis())
                    if (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount > order.order.totalAmount){
                        CashRegisterCarWashOrder.cashPaymentAmount -= (order.order.totalAmount - AppData.discountAmount - (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount))
                    }
                    // A payment line is added only for a nonzero amount, so a card-only sale gets
                    // a single entry.
                    if (CashRegisterCarWashOrder.cashPaymentAmount != 0.0) {
                        // The cash line adds remainingAmoount, which is zero or negative at this
                        // point. For example, cash 30.0 with a remainder of -5.0 records (30.0 -
                        // 5.0) * 100 = 2500.0.
                        paymentList.add(
                            Order.Payment(
                                1,
                                order.order.id,
                                Constants.PaymentTypeCode.CASH.description,
                                (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.remainingAmoount)  * 100,//*100 burada
                                AppData.user.username
                            )
                        )
                    }
                    if (CashRegisterCarWashOrder.creditPaymentAmount != 0.0) {
                        paymentList.add(
                            Order.Payment(
                                1,
                                order.order.id,
                                Constants.PaymentTypeCode.CREDIT_CARD.description,
                                CashRegisterCarWashOrder.creditPaymentAmount * 100,//*100 burada
                                AppData.user.username
                            )
                        )
                    }

                                // The services are read back from orderService for this order id;
                                // they also drive the property lookup below.
                                orderServiceList = order.orderService.getOrderServiceList(order.order.id)
                                o.orderServiceList = orderServiceList

                                //##### DISCOUNT BEGINS####
                                if (order.disamount > 0) {
                                    // A discount is stored only when disamount is positive, with
                                    // the amount in hundredths, so 5.0 becomes 500.0.
                                    o.discount = Order.Discount(order.disamount * 100, order.dispercentage.toInt(),order.refname)
                                } else {
                                    o.discount = null
                                }
                                //##### DISCOUNT ENDS ####
                                o.paymentList = paymentList
                                o.stateId = stateType.getCode()
                                // The single edit-history entry uses the UPDATE action code and
                                // the created time captured earlier.
                                editHistoryList.add(
                                    Order.EditHistory(
                                        o.id,
                                        AppData.user.id,
                                        action.getCode(),
                                        Constants.OrderDetailCode.ORDER_RECIEVED_WITH_PAYMENT.getDescription(),
                                        created
                                    )
                                )
                                o.editHistoryList = editHistoryList
                                // Each service's archived properties are appended. The + operator
                                // builds a new list on every pass, and an empty service list
                                // leaves the property list empty.
                                for (i in orderServiceList) {
                                    orderServicePropertyList = orderServicePropertyList + order.orderService.getArchieveOrderServicePropertyList(i.orderserviceId)
                                }
                                o.orderServicePropertyList = orderServicePropertyList
                                try {
                                    // The customer is looked up by carServiceObj's customerId, not
                                    // through the order.
                                    val customer = order.customerService.getCustomerInfo(order.carServiceObj.customerId.toLong())
                                    val or_totalAmount = order.order.totalAmount
                                    val or_created = order.order.created
                                    val or_id = order.order.id.toInt()
                                    try {
                                        // The record gets the order's raw totalAmount and a tenth
                                        // of it, so 2500 gives 2500 and 250.0.
                                        val order_customer: Customer.Order_Customer =
                                            Customer.Order_Customer(
                                                -1,
                                                customer.id.toInt(),
                                                or_id,
                                                or_totalAmount,
                                                (or_totalAmount / 10.0),
                                                0,
                                                or_created
                                            )
                                        // Saves o together with the customer-order record in one
                                        // call.
                                        order.orderService.updateServiceOrder("hey", o, order_customer)

                                        //get maximum order service id
                                        val orderid: Int = order.orderService.getMaxOrderServiceId()
                                        order.settingsService.insertOrUpdate("ORDER_SERVICE_ID", orderid.toString())
                                        // The completion dialog is shown before clearScreen runs
                                        // below.
                                        order.orderCompleteDialog(o)
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                        // Rethrowing sends every failure to the outer catch, which
                                        // shows a toast and returns before clearScreen.
                                        throw e
                                    }
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                    throw e
                                }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Shows localizedMessage when it is present, otherwise toString.
                    Toast.makeText(
                        order.activity,
                        e.localizedMessage ?: e.toString(),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // The screen is cleared only when saving did not throw.
                order.clearScreen()
            }
        }
    }
}
