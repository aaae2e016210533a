/*
 * Confirms a payment on the order screen. When nothing remains to pay, it builds a completed Order
 * with the note, cash and credit payments, discount, services, edit history and archived service
 * properties. It then frees the service field, saves, records the highest order service id, shows
 * the completion dialog, starts printing and may send a payment SMS. The screen is then cleared
 * even after failures. A remaining balance only shows a toast. For Ethernet printers the quick
 * list is rebuilt in both cases.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants.Action
import com.galnerex.model.Constants.OrderDetailCode
import com.galnerex.model.Constants.OrderState
import com.galnerex.model.Constants.PaymentTypeCode
import com.galnerex.model.Constants.SMSOption
import com.galnerex.model.Customer
import com.galnerex.model.Order
import com.galnerex.util.GuiUtil
import com.galnerex.util.SmsUtil
import com.galnerex.util.Util
import java.util.Date

internal class PaymentConfirmListener(private val order: CashRegisterCarWashOrder) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // On screens under 9.0 the discount line is hidden and the top of the tablet payment view
        // is redrawn before either branch runs.
        if (AppData.screenSize < 9.0) {
            order.llDiscountLine.visibility = View.INVISIBLE
            order.createTabletPaymentScreenTop()
        }
        // The shared static remainingAmoount gates saving. A value of zero or less counts as paid
        // in full, and a positive value leaves the order unsaved.
        if (CashRegisterCarWashOrder.remainingAmoount <= 0) {
            try {
                val completedOrder = Order()
                val paymentList = ArrayList<Order.Payment>()
                var orderServicePropertyList: List<Order.OrderServiceProperty>? =
                    ArrayList()
                val editHistoryList = ArrayList<Order.EditHistory>()
                completedOrder.user = AppData.user
                val destinationDateTime = Date(System.currentTimeMillis())
                completedOrder.localIPAddress = AppData.localIPAddress
                completedOrder.action = Action.UPDATE
                // The total converts from hundredths as in the complete path: 2500 with a discount
                // of 5.0 gives 20.0.
                completedOrder.totalAmount = (order.order.totalAmount / 100.0 - AppData.discountAmount)
                AppData.orderType = 0
                completedOrder.orderType = 0

                // An empty note field stores null rather than an empty string.
                if (!order.txtOrderNote.text.toString().equals("")) {
                    val userNote = order.txtOrderNote.text.toString()
                    completedOrder.userNote = userNote
                } else {
                    completedOrder.userNote = null
                }

                completedOrder.id = order.order.id
                completedOrder.stateId = OrderState.ORDER_COMPLETED.code
                completedOrder.completed = Date(System.currentTimeMillis())
                completedOrder.created = Date(System.currentTimeMillis())

                // When cash plus credit exceeds totalAmount, the static cashPaymentAmount is
                // adjusted here. The cash payment below records the adjusted value.
                val cr = CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount
                if (cr > order.order.totalAmount) {
                    val rest = order.order.totalAmount - AppData.discountAmount -
                            (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount)
                    CashRegisterCarWashOrder.cashPaymentAmount = CashRegisterCarWashOrder.cashPaymentAmount - rest
                }

                // A payment entry is added only for a nonzero amount, so a card-only payment
                // yields a single entry. Amounts are multiplied by 100 into hundredths. The cash
                // entry also adds remainingAmoount, so cash 30.0 with remaining -5.0 records
                // 2500.0.
                if (CashRegisterCarWashOrder.cashPaymentAmount != 0.0) {
                    paymentList.add(
                        Order.Payment(
                            1, order.order.id, PaymentTypeCode.CASH.description,
                            100 * (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.remainingAmoount),
                            AppData.user.username
                        )
                    )
                }
                if (CashRegisterCarWashOrder.creditPaymentAmount != 0.0) {
                    paymentList.add(
                        Order.Payment(
                            1, order.order.id, PaymentTypeCode.CREDIT_CARD.description,
                            100 * CashRegisterCarWashOrder.creditPaymentAmount, AppData.user.username
                        )
                    )
                }

                // The services are read back by order id, and each is stamped completed now with
                // service_state 2.
                val orderServiceList = order.orderService.getOrderServiceList(order.order.id)
                for (orderService in orderServiceList) {
                    orderService.completed = Date(System.currentTimeMillis())
                    orderService.service_state = 2
                }
                completedOrder.orderServiceList = orderServiceList

                // The discount is rebuilt from the screen's disamount, dispercentage and refname
                // and stored in hundredths, so disamount 5.0 gives 500.0. A value of zero or less
                // leaves the order with no discount.
                val disamount = order.disamount

                if (disamount > 0.0) completedOrder.discount =
                    Order.Discount(
                        100 * disamount, order.dispercentage.toInt(),
                        order.refname
                    )
                else completedOrder.discount = null

                completedOrder.paymentList = paymentList
                completedOrder.stateId = OrderState.ORDER_COMPLETED.code

                editHistoryList.add(
                    Order.EditHistory(
                        completedOrder.id, AppData.user.id, Action.UPDATE.code,
                        OrderDetailCode.ORDER_COMPLETED.description, destinationDateTime
                    )
                )

                completedOrder.editHistoryList = editHistoryList
                // Each pass adds that service's properties to the list. With no services it stays
                // empty.
                for (orderService in orderServiceList) orderServicePropertyList =
                    orderServicePropertyList.orEmpty() + order.orderService.getArchieveOrderServicePropertyList(
                        orderService.orderserviceId
                    ).orEmpty()

                completedOrder.orderServicePropertyList = orderServicePropertyList

                try {
                    // The customer comes from carServiceObj.customerId. If the lookup fails, the
                    // save, dialog, printing and SMS all stop here.
                    val customer = order.customerService.getCustomerInfo(order.carServiceObj.customerId.toLong())

                    val amount = order.order.totalAmount

                    // The order-customer record gets -1 as its first value, the raw total in
                    // hundredths, and a tenth of it. For example, 2500 gives 250.0.
                    val orderCustomer =
                        Customer.Order_Customer(
                            -1, customer.id.toInt(), order.order.id.toInt(), amount,
                            amount / 10.0, 0, order.order?.created
                        )

                    val serviceField =
                        order.serviceFieldService.getServiceFieldWithOrder(completedOrder.id.toInt())

                    // When a field is tied to this order, its status is set to 0 before it is
                    // saved.
                    if (serviceField != null) {
                        serviceField.status = 0
                        order.serviceFieldService.updateServiceField(serviceField)
                    }
                    order.orderService.updateServiceOrder("hey", completedOrder, orderCustomer)
                    // Read after the save, so the ORDER_SERVICE_ID setting reflects the rows just
                    // written.
                    val orderServiceId = order.orderService.maxOrderServiceId
                    order.settingsService.insertOrUpdate("ORDER_SERVICE_ID",
                        orderServiceId.toString()
                    )
                    order.orderCompleteDialog(completedOrder)

                    // Printing starts from carServiceObj only after the save and the completion
                    // dialog.
                    order.AsyncTaskPrint(order.carServiceObj).execute()

                    // The SMS is tried only when the payment SMS feature is on and the customer's
                    // isNotify is 1.
                    if (AppData.isEnableSMSFeature_payment)
                        if (customer.isNotify == 1) {
                            var title: String? = null
                            // If the name lookup fails, title stays null and the SMS step still
                            // goes ahead with it.
                            try {
                                title = order.restaurantDataService.data.name
                            } catch (th: Throwable) {
                                th.printStackTrace()
                            }

                            try {
                                // A failure reading the phone number or sending the message skips
                                // only the SMS, because the order is already saved.
                                val phone = order.restaurantDataService.data.phoneNumber
                                CashRegisterCarWashOrder.log.info(
                                    "Payment SMS --> " + customer.phone1 + "/" + customer.name +
                                            "/" + title
                                )

                                // The NETGSM option requires three checks: a verified register,
                                // smsCount within SMS_LIMIT, and country code "90" on the
                                // order's customer. Each failed check shows its own alert and
                                // sends nothing.
                                if (AppData.selectedSmsOption == SMSOption.NETGSM.code) {
                                    if (AppData.isCashRegisterSMSVerified) {
                                        // The limit check is inclusive. With SMS_LIMIT at 100, a
                                        // count of 100 still sends and becomes 101.
                                        if (AppData.smsCount <= AppData.SMS_LIMIT)
                                            if (customer.countryCode.equals("90")) {
                                                // The count is raised and stored before sending, so
                                                // a send that then fails still uses one up.
                                                AppData.smsCount++
                                                order.settingsService.insertOrUpdate(
                                                    "CASH_REGISTER_SMS_COUNT ",
                                                    AppData.smsCount.toString()
                                                )

                                                // A "+" is put before the country code, so "90" is
                                                // passed as "+90".
                                                SmsUtil.sendPaymentSMS(
                                                    customer.phone1, "+" + customer.countryCode, customer
                                                        .name, title, order.activity, phone,
                                                    order.orderService, order.servicesService,
                                                    completedOrder.id
                                                )
                                            } else GuiUtil.showAlert(
                                                order.requireActivity(),
                                                LoginActivity.getStringResources().getString(R.string.netgsmerror),
                                                false
                                            )
                                        else GuiUtil.showAlert(
                                            order.requireActivity(),
                                            LoginActivity.getStringResources().getString(R.string.smscounterror),
                                            false
                                        )
                                    } else GuiUtil.showAlert(
                                        order.requireActivity(),
                                        LoginActivity.getStringResources().getString(R.string.settingsalertsms3),
                                        false
                                    )
                                } else {
                                    // Other SMS options send with no verification, count or
                                    // country check.
                                    SmsUtil.sendPaymentSMS(
                                        customer.phone1, "+" + customer.countryCode, customer.name,
                                        title, order.activity, phone, order.orderService, order.servicesService,
                                        completedOrder.id
                                    )
                                }
                            } catch (th: Throwable) {
                                th.printStackTrace()
                            }
                        }
                } catch (th: Throwable) {
                    // Failures after the order is built are logged and shown. clearScreen below
                    // still runs.
                    CashRegisterCarWashOrder.log.error("payment confirm error. " + Util.getErrorAndShowMsg(th, order.activity))
                }
            } catch (th: Throwable) {
                // Failures while building the order land here, so nothing is saved.
                CashRegisterCarWashOrder.log.error("payment confirm error. " + Util.getErrorAndShowMsg(th, order.activity))
            }

            // Only the branch with nothing left to pay clears the screen.
            order.clearScreen()
        } else {
            // A remaining balance only shows the Error9 toast. Nothing is saved and the screen
            // keeps its values.
            Toast.makeText(
                order.activity,
                LoginActivity.getStringResources().getString(R.string.Error9),
                Toast.LENGTH_SHORT
            ).show()
        }
        // The printer type must equal "Ethernet Printer" exactly. The quick list is rebuilt
        // whether or not the payment was saved.
        if (AppData.printerType.equals("Ethernet Printer")) {
            order.createQuickList()
        }
    }
}
