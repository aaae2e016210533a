/*
 * Completes a car-wash order when the payment dialog is confirmed. If
 * CashRegisterCarWashOrder.remainingAmoount is still positive, it only shows an error. Otherwise
 * it builds a fresh Order from several sources: the fragment's current order, the static cash and
 * credit amounts, the order's services and their archived properties, the discount and an
 * edit-history entry. It saves that Order with a customer link record. Only after the save returns
 * do the id counter update, completion dialog, print task and optional payment SMS run. The
 * listener keeps nothing but the fragment reference; everything else it reads comes from the
 * fragment, its static fields and AppData.
 */
package com.galnerex.activity

import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.Customer
import com.galnerex.model.Order
import com.galnerex.util.GuiUtil
import com.galnerex.util.SmsUtil
import com.galnerex.util.Util
import java.util.ArrayList
import java.util.Date

class PaymentCompleteDialogListener(
    private val order: CashRegisterCarWashOrder
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // This runs before the remaining-amount check. So on screens under 9.0 the discount line
        // is hidden and the top payment area rebuilt even when completion is refused.
        if (AppData.screenSize < 9.0) {
            order.llDiscountLine!!.visibility = View.INVISIBLE
            order.createTabletPaymentScreenTop()
        }
        // A positive remaining amount blocks completion: only the error toast is shown, nothing is
        // saved and the screen is not cleared.
        if (CashRegisterCarWashOrder.remainingAmoount > 0) {
            Toast.makeText(order.activity,
                LoginActivity.getStringResources().getString(R.string.Error9), Toast.LENGTH_SHORT).show()
        } else {
            try {
                val order = Order()
                var orderServiceList: List<Order.OrderServiceProperty> = ArrayList()
                var payList: MutableList<Order.Payment> = ArrayList()
                val editHistory: MutableList<Order.EditHistory> = ArrayList()
                order.user = AppData.user
                // Taken once and used only for the edit-history entry; completed and created below
                // each take their own timestamp.
                var created = Date(System.currentTimeMillis())
                order.localIPAddress = AppData.localIPAddress
                order.action = Constants.Action.UPDATE
                // The stored total is divided by 100.0 and the discount taken off; e.g. a
                // totalAmount of 4550 with a discount of 5.5 gives 40.0.
                order.totalAmount = this@PaymentCompleteDialogListener.order.order!!.totalAmount / 100.0 - AppData.discountAmount
                AppData.orderType = 0
                order.orderType = 0
                // An empty note is saved as null rather than as an empty string.
                if ((this@PaymentCompleteDialogListener.order.txtOrderNote!!.getText().toString() != "")) {
                    order.userNote = this@PaymentCompleteDialogListener.order.txtOrderNote!!.getText().toString()
                } else {
                    order.userNote = null
                }
                order.id = this@PaymentCompleteDialogListener.order.order!!.id
                order.stateId = Constants.OrderState.ORDER_COMPLETED.getCode()
                order.completed = Date(System.currentTimeMillis())
                order.created = Date(System.currentTimeMillis())
                if ((CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount > this@PaymentCompleteDialogListener.order.order!!.totalAmount)) {
                    CashRegisterCarWashOrder.cashPaymentAmount = CashRegisterCarWashOrder.cashPaymentAmount -
                            (this@PaymentCompleteDialogListener.order.order!!.totalAmount - AppData.discountAmount - (CashRegisterCarWashOrder.cashPaymentAmount +
                                    CashRegisterCarWashOrder.creditPaymentAmount))
                }
                // This branch runs only when remainingAmoount is zero or negative, so adding it
                // lowers the recorded cash. For example, cash 30.0 with a remaining amount of
                // -10.0 is stored as 2000. A zero cash amount adds no cash row.
                if (CashRegisterCarWashOrder.cashPaymentAmount != 0.0) {
                    var payment = Order.Payment(
                        1L,
                        this@PaymentCompleteDialogListener.order.order!!.id,
                        Constants.PaymentTypeCode.CASH.getDescription(),
                        (CashRegisterCarWashOrder.remainingAmoount + CashRegisterCarWashOrder.cashPaymentAmount) * 100, AppData.user.username
                    )
                    payList.add(payment)
                }
                // Credit is stored as entered, times 100, with no adjustment for the remaining
                // amount. Both payment rows pass 1L as their first argument.
                if (CashRegisterCarWashOrder.creditPaymentAmount != 0.0) {
                    var payment = Order.Payment(
                        1L,
                        this@PaymentCompleteDialogListener.order.order!!.id,
                        Constants.PaymentTypeCode.CREDIT_CARD.getDescription(),
                        CashRegisterCarWashOrder.creditPaymentAmount * 100,
                        AppData.user.username
                    )
                    payList.add(payment)
                }

                // All of the order's services are marked completed with the current time before
                // they are attached to the new order.
                val orderServiceList2: MutableList<Order.OrderService> = this@PaymentCompleteDialogListener.order.orderService.
                                                            getOrderServiceList(this@PaymentCompleteDialogListener.order.order!!.id)
                for (orderService in orderServiceList2) {
                    orderService.completed = Date(System.currentTimeMillis())
                    orderService.service_state = 2 // completed
                }
                order.orderServiceList = orderServiceList2
                val discAmount: Double = this@PaymentCompleteDialogListener.order.disamount
                // A discount is attached only for a positive amount. The amount is multiplied by
                // 100 and the percentage truncated by toInt, so 12.9 becomes 12.
                if (discAmount > 0) {
                    order.discount = Order.Discount(discAmount * 100, this@PaymentCompleteDialogListener.order.dispercentage.toInt(),
                        this@PaymentCompleteDialogListener.order.refname)
                } else {
                    order.discount = null
                }

                order.paymentList = payList
                order.stateId = Constants.OrderState.ORDER_COMPLETED.getCode()
                // One history entry records the completion, with the user's id and the timestamp
                // taken at the start.
                editHistory.add(
                    Order.EditHistory(
                        order.id!!, AppData.user.id,
                        Constants.Action.UPDATE.getCode(), Constants.OrderDetailCode.ORDER_COMPLETED.getDescription(),
                        created
                    )
                )
                order.editHistoryList = editHistory
                // Each pass appends to orderServiceList, so the archived properties of every
                // service are kept.
                for (os in orderServiceList2) {
                    orderServiceList = orderServiceList + (this@PaymentCompleteDialogListener.order.orderService!!.
                                      getArchieveOrderServicePropertyList(os.orderserviceId))
                }
                order.orderServicePropertyList = orderServiceList
                // A null customer fails the !! below and sends control to the outer catch before
                // anything is saved.
                val customer = this@PaymentCompleteDialogListener.order.customerService.
                    getCustomerInfo(this@PaymentCompleteDialogListener.order.carServiceObj!!.customerId.toLong())
                // This record is built from the fragment's order, so it takes the raw totalAmount,
                // not the divided and discounted total set on the new order.
                val orderCustomer = Customer.Order_Customer(
                    -1, customer!!.id.toInt(),
                    this@PaymentCompleteDialogListener.order.order!!.id.toInt(), this@PaymentCompleteDialogListener.order.order!!.totalAmount,
                    this@PaymentCompleteDialogListener.order.order!!.totalAmount / 10.0, 0,
                    this@PaymentCompleteDialogListener.order.order!!.created
                )

                // The service field tied to this order gets status 0. It is written here, before
                // the order save and separately from it.
                val serviceField = this@PaymentCompleteDialogListener.order.serviceFieldService.getServiceFieldWithOrder(
                        order.id!!.toInt())
                if (serviceField != null) {
                    serviceField.status = 0
                    this@PaymentCompleteDialogListener.order.serviceFieldService.updateServiceField(serviceField)
                }
                // The steps after the save run only if it does not throw. These are the id
                // counter, the dialog, printing and SMS. A failure skips them all and is shown,
                // but the screen is still cleared.
                this@PaymentCompleteDialogListener.order.orderService.updateServiceOrder("hey", order, orderCustomer)
                // The highest order-service id is read after the save and stored under
                // ORDER_SERVICE_ID.
                val maxOrderServiceId: Int = this@PaymentCompleteDialogListener.order.orderService.getMaxOrderServiceId()
                this@PaymentCompleteDialogListener.order.settingsService.insertOrUpdate("ORDER_SERVICE_ID", maxOrderServiceId.toString())
                this@PaymentCompleteDialogListener.order.orderCompleteDialog(order)
                // Printing runs as an async task on the fragment's carServiceObj, so this method
                // does not wait for it.
                this@PaymentCompleteDialogListener.order.AsyncTaskPrint(this@PaymentCompleteDialogListener.order.carServiceObj).execute()
                // SMS is tried only when the payment SMS feature is on and the customer's isNotify
                // is 1. Any failure inside is printed and never reaches the outer catch.
                if (AppData.isEnableSMSFeature_payment && customer.isNotify == 1) {
                    try {
                        var restaurantName: String? = null
                        // The name lookup has its own catch, so a failure leaves restaurantName
                        // null and the SMS still goes out. The phone lookup below is not wrapped
                        // this way, and if it throws the SMS is skipped.
                        try {
                            restaurantName = this@PaymentCompleteDialogListener.order.restaurantDataService.getData()!!.name
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                        val restaurantPhone = this@PaymentCompleteDialogListener.order.restaurantDataService.getData()!!.phoneNumber

                        CashRegisterCarWashOrder.log.info("Payment SMS --> " + customer.phone1 + "/"
                                + customer.name + "/" + restaurantName)
                        // With NETGSM, a message is sent only when SMS is verified, the count is
                        // within SMS_LIMIT and the customer has country code "90".
                        if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
                            if (!AppData.isCashRegisterSMSVerified) {
                                GuiUtil.showAlert(
                                    this@PaymentCompleteDialogListener.order.requireActivity(),
                                    LoginActivity.getStringResources().getString(R.string.settingsalertsms3), false
                                )
                            } else if (AppData.smsCount > AppData.SMS_LIMIT) {
                                GuiUtil.showAlert(
                                    this@PaymentCompleteDialogListener.order.requireActivity(),
                                    LoginActivity.getStringResources().getString(R.string.smscounterror), false
                                )
                            } else if (!customer.countryCode.equals("90")) {
                                GuiUtil.showAlert(
                                    this@PaymentCompleteDialogListener.order.requireActivity(),
                                    LoginActivity.getStringResources().getString(R.string.netgsmerror), false
                                )
                            } else {
                                // The counter is raised and saved before sending, so the attempt
                                // is counted even if sendPaymentSMS then throws.
                                AppData.smsCount++
                                this@PaymentCompleteDialogListener.order.settingsService.insertOrUpdate(
                                    "CASH_REGISTER_SMS_COUNT ",
                                    AppData.smsCount.toString()
                                )
                                SmsUtil.sendPaymentSMS(
                                    customer.phone1, "+" + customer.countryCode,
                                    customer.name, restaurantName, this@PaymentCompleteDialogListener.order.activity,
                                    restaurantPhone, this@PaymentCompleteDialogListener.order.orderService,
                                    this@PaymentCompleteDialogListener.order.servicesService,
                                    order.id!!
                                )
                            }
                        } else {
                            // Other SMS options skip the verification, limit and country checks
                            // and leave the counter unchanged.
                            SmsUtil.sendPaymentSMS(
                                customer.phone1, "+" + customer.countryCode,
                                customer.name, restaurantName, this@PaymentCompleteDialogListener.order.activity,
                                restaurantPhone, this@PaymentCompleteDialogListener.order.orderService,
                                this@PaymentCompleteDialogListener.order.servicesService,
                                order.id!!
                            )
                        }
                    } catch (th: Throwable) {
                        th.printStackTrace()
                    }
                }
            } catch (t: Throwable) {
                // A failed save is shown to the user.
                CashRegisterCarWashOrder.log.error("payment complete error. " + Util.getErrorAndShowMsg(t, this@PaymentCompleteDialogListener.order.activity))
            }
            // Runs after a successful save and after one whose failure was caught above, but not
            // when a remaining amount blocked completion.
            this@PaymentCompleteDialogListener.order.clearScreen()
        }
        // This sits outside the remaining-amount branch, so with an Ethernet printer the quick
        // list is rebuilt even when completion was refused.
        if (AppData.printerType.equals("Ethernet Printer")) {
            this@PaymentCompleteDialogListener.order.createQuickList()
        }
    }
}
