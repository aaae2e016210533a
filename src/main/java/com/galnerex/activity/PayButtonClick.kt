/*
 * Completes payment for the current car wash order when Pay is clicked. If the credit amount
 * exceeds the amount due, it only asks for confirmation through PaymentConfirmListener. Otherwise,
 * while a remaining amount is positive it shows an error toast and saves nothing. If nothing
 * remains, it builds a new completed Order with payments, finished services, discount, edit
 * history and archived service properties, saves it with a customer record, and resets the order's
 * service field. It then shows the completion dialog, prints, and may send a payment SMS. Failures
 * are printed and swallowed, and the screen is cleared either way.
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
import com.galnerex.model.Service_Field
import com.galnerex.util.GuiUtil
import com.galnerex.util.SmsUtil
import java.util.Date

class PayButtonClick(val order: CashRegisterCarWashOrder) : View.OnClickListener {

    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder->  btnPay.setOnClickListener")
        //credit card payment is bigger than total amount
        if (CashRegisterCarWashOrder.creditPaymentAmount > AppData.price - AppData.discountAmount) {
            val builder = AlertDialog.Builder(order.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            builder.setTitle(LoginActivity.getStringResources().getString(R.string.Alert_Cancel_Title))
            builder.setMessage(LoginActivity.getStringResources().getString(R.string.CreditPaymentAlert))
            // The negative button has a null listener, so it only closes the dialog.
            builder.setPositiveButton(LoginActivity.getStringResources().getString(R.string.ok), PaymentConfirmListener(order))
            builder.setNegativeButton(LoginActivity.getStringResources().getString(R.string.cancel), null)
            builder.show()
        } else {
            // On small screens the discount line is hidden and the top payment panel is rebuilt
            // before the remaining amount is checked.
            if (AppData.screenSize < 9) {
                order.llDiscountLine.visibility = View.INVISIBLE
                (order as CashRegisterCarWashOrder).createTabletPaymentScreenTop()
            }

            // A positive remaining amount stops the save, and the error toast is the only effect.
            if (CashRegisterCarWashOrder.remainingAmoount > 0) {
                Toast.makeText(order.activity, LoginActivity.getStringResources().getString(R.string.Error9), Toast.LENGTH_SHORT).show()
            } else {

                try {
                    // This local shadows the order field. Inside this block, order is the new
                    // Order being built and this.order is the screen.
                    val order = Order()
                    val paymentList: MutableList<Order.Payment> = ArrayList()
                    var orderServicePropertyList1: MutableList<Order.OrderServiceProperty> = ArrayList()
                    var editHistoryList: MutableList<Order.EditHistory> = ArrayList()
                    order.user = AppData.user
                    val today = Date(System.currentTimeMillis())
                    order.localIPAddress = AppData.localIPAddress
                    order.action = Constants.Action.UPDATE
                    // Stored in currency units after the discount: 2500 hundredths with a 5.0
                    // discount gives 20.0.
                    order.totalAmount = this.order.order.totalAmount / 100.0 - AppData.discountAmount
                    AppData.orderType = 0
                    order.orderType = 0
                    // An empty note is stored as null rather than as an empty string.
                    if (this.order.txtOrderNote.text.toString() != "") {
                        order.userNote = this.order.txtOrderNote.text.toString()
                    } else {
                        order.userNote = null
                    }
                    order.id = this.order.order.id
                    order.stateId = Constants.OrderState.ORDER_COMPLETED.code
                    order.completed = Date(System.currentTimeMillis())
                    order.created = Date(System.currentTimeMillis())
                    val cashPaymentAmount: Double = CashRegisterCarWashOrder.cashPaymentAmount
                    val creditPaymentAmount: Double = CashRegisterCarWashOrder.creditPaymentAmount
                    val totalAmount: Double = this.order.order.totalAmount
                    val discount = AppData.discountAmount
                    if (creditPaymentAmount + cashPaymentAmount > totalAmount) {
                        CashRegisterCarWashOrder.cashPaymentAmount = cashPaymentAmount - (totalAmount - discount - (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.creditPaymentAmount))
                    }
                    // Only nonzero amounts become payment rows. The cash row adds
                    // remainingAmoount, and both rows are multiplied by 100, so 20.0 cash is
                    // stored as 2000.0.
                    if (CashRegisterCarWashOrder.cashPaymentAmount != 0.0) {
                        paymentList.add(Order.Payment(
                                1L,
                                this.order.order.id,
                                Constants.PaymentTypeCode.CASH.description,
                                (CashRegisterCarWashOrder.cashPaymentAmount + CashRegisterCarWashOrder.remainingAmoount) * 100.0,
                                AppData.user.username
                        ))
                    }
                    if (CashRegisterCarWashOrder.creditPaymentAmount != 0.0) {
                        paymentList.add(Order.Payment(1L, this.order.order.id, Constants.PaymentTypeCode.CREDIT_CARD.description, CashRegisterCarWashOrder.creditPaymentAmount * 100.0, AppData.user.username))
                    }
                    // Every service of the order is stamped completed now and given service_state
                    // 2 before being attached to the new order.
                    val orderServiceList = this.order.orderService.getOrderServiceList(this.order.order.id)
                    for (os in orderServiceList) {
                        os!!.completed = Date(System.currentTimeMillis())
                        os.service_state = 2
                    }
                    order.orderServiceList = orderServiceList
                    val disamount = this.order.disamount
                    // The discount is attached only when disamount is positive. It is converted to
                    // hundredths, and the percentage is truncated to Int.
                    if (disamount > 0) {
                        order.discount = Order.Discount(disamount * 100.0, this.order.dispercentage.toInt(), this.order.refname)
                    } else {
                        order.discount = null
                    }
                    order.paymentList = paymentList
                    order.stateId = Constants.OrderState.ORDER_COMPLETED.code
                    editHistoryList.add(Order.EditHistory(order.id, AppData.user.id, Constants.Action.UPDATE.code, Constants.OrderDetailCode.ORDER_COMPLETED.description, today))
                    order.editHistoryList = editHistoryList

                    for (os in orderServiceList) {
                        // Archived properties of every service are collected into one list on the
                        // new order.
                        orderServicePropertyList1.addAll(this.order.orderService.getArchieveOrderServicePropertyList(os!!.orderserviceId))
                    }
                    order.orderServicePropertyList = orderServicePropertyList1
                    try {
                        // This inner try means a failed customer lookup or save skips the dialog,
                        // printing and SMS, but still reaches clearScreen.
                        val customer = this.order.customerService.getCustomerInfo(this.order.carServiceObj.customerId.toLong())
                        val pointTemp = this.order.order.totalAmount
                        // The customer record gets the raw total and a tenth of it, so a total of
                        // 2500 gives 2500 and 250.
                        val customerOrder = Customer.Order_Customer(-1, customer.id.toInt(), this.order.order.id.toInt(), pointTemp, pointTemp / 10, 0, this.order.order.created)
                        val serviceField: Service_Field? = this.order.serviceFieldService.getServiceFieldWithOrder(order.id.toInt())
                        // The service field linked to this order, if any, is set to status 0 and
                        // saved.
                        if (serviceField != null) {
                            serviceField.status = 0
                            this.order.serviceFieldService.updateServiceField(serviceField)
                        }
                        // Saves the order together with the customer record, then stores the
                        // highest order service id under ORDER_SERVICE_ID.
                        this.order.orderService.updateServiceOrder("hey", order, customerOrder)
                        val maxOServiceId = this.order.orderService.getMaxOrderServiceId()
                        this.order.settingsService.insertOrUpdate("ORDER_SERVICE_ID", maxOServiceId.toString())

                        // The completion dialog, print task and SMS run only after the save calls
                        // return without throwing.
                        this.order.orderCompleteDialog(order)
                        (this.order.AsyncTaskPrint(this.order.carServiceObj)).execute()
                        // An SMS is attempted only when the payment SMS feature is enabled and the
                        // customer's isNotify is 1.
                        if (AppData.isEnableSMSFeature_payment) {
                            if (customer.isNotify == 1) {
                                var restaurantName: String? = null
                                var phone1: String? = null
                                // The name is read in its own try, so a failure leaves it null but
                                // still lets the phone read and the SMS go ahead. A failure
                                // reading the phone skips the SMS.
                                try {
                                    restaurantName = this.order.restaurantDataService.data.name
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                                try {
                                    phone1 = this.order.restaurantDataService.data.phoneNumber
                                    // For this SMS option, a send needs verification, a count
                                    // within SMS_LIMIT and countryCode "90". Each such send
                                    // increments smsCount and stores it before sending. Any other
                                    // option sends directly, without counting or a limit.
                                    if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.code) {
                                        if (AppData.isCashRegisterSMSVerified) {
                                            // The check is strict greater-than. With a limit of
                                            // 100 and a count of 100 the SMS still goes out and
                                            // the count becomes 101.
                                            if (AppData.smsCount > AppData.SMS_LIMIT) {
                                                GuiUtil.showAlert(this.order.requireActivity(), LoginActivity.getStringResources().getString(R.string.smscounterror), false)
                                            } else {
                                                if (customer.countryCode == "90") {
                                                    AppData.smsCount = ++AppData.smsCount
                                                    this.order.settingsService.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", AppData.smsCount.toString())
                                                    SmsUtil.sendPaymentSMS(customer.phone1, "+" + customer.countryCode, customer.name, restaurantName, this.order.activity, phone1, this.order.orderService, this.order.servicesService, order.id)
                                                } else {
                                                    GuiUtil.showAlert(this.order.requireActivity(), LoginActivity.getStringResources().getString(R.string.netgsmerror), false)
                                                }
                                            }
                                        } else {
                                            GuiUtil.showAlert(this.order.requireActivity(), LoginActivity.getStringResources().getString(R.string.settingsalertsms3), false)
                                        }
                                    } else {
                                        SmsUtil.sendPaymentSMS(customer.phone1, "+" + customer.countryCode, customer.name, restaurantName, this.order.activity, phone1, this.order.orderService, this.order.servicesService, order.id)
                                    }
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                (this.order as CashRegisterCarWashOrder).clearScreen()
            }
            // This runs after both the saved and the rejected paths, and rebuilds the quick list
            // only for this printer type.
            if (AppData.printerType == "Ethernet Printer") {
                (order as CashRegisterCarWashOrder).createQuickList()
            }
        }
    }
}
