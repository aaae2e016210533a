/*
 * Dialog confirm handler that saves the chosen employees to one order service and shows their
 * names, one per line, in the messenger field. When the SMS features allow, it also texts each
 * employee who has a phone, naming the service and the customer's name and plate. Afterwards it
 * reopens the order detail and reloads reservations. Each of these two steps is guarded
 * separately, so one failing does not block the other.
 */
package com.galnerex.activity

import android.content.DialogInterface
import com.galnerex.R
import com.galnerex.model.AppData
import com.galnerex.model.Constants
import com.galnerex.model.Employee
import com.galnerex.model.Order
import com.galnerex.util.GuiUtil
import com.galnerex.util.SmsUtil

class SaveEmployeeOrderListener(
    private val order: CashRegisterCarWashOrder,
    private val service: Order.OrderService,
    private val list: MutableList<Employee>
) : DialogInterface.OnClickListener  {
    override fun onClick(dialog: DialogInterface?, id: Int) {
        try {
            // A failed insert is only printed; the names are still shown and SMS messages are
            // still sent.
            order.orderService.insertEmployeeOrder(order.order!!, service, list)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        var cnt = 0
        val sb = StringBuilder()
        for (employee in list) {
            // cnt tracks the position so the last name gets no trailing newline; for example,
            // three employees yield two line breaks.
            cnt++
            if (cnt == list.size) sb.append(employee.name) else sb.append(employee.name).append("\n")

            if (AppData.isEnableSMSFeature_employee && employee.phone != null) {
                val serviceNames: MutableList<String> = ArrayList()
                serviceNames.add(service.ProductName)
                if (AppData.isEnableSMSFeature_service) {
                    // With NETGSM selected, sending needs a verified register, a count of at most
                    // SMS_LIMIT and country code 90; each failed check shows its own alert
                    // instead, once per employee.
                    if (AppData.selectedSmsOption == Constants.SMSOption.NETGSM.getCode()) {
                        if (AppData.isCashRegisterSMSVerified) {
                            if (AppData.smsCount <= AppData.SMS_LIMIT) {
                                if (employee.countryCode.equals("90")) {
                                    // The count is raised and stored before sending, so a count
                                    // equal to SMS_LIMIT still passes the check and becomes
                                    // SMS_LIMIT plus one.
                                    val smsCount = ++AppData.smsCount
                                    order.settingsService!!.insertOrUpdate("CASH_REGISTER_SMS_COUNT ", smsCount.toString())
                                    SmsUtil.sendEmployeeSMS(employee.phone,"+" + employee.countryCode ,serviceNames,order.customerSms!!.name +  " " +order.customerSms!!.plate,order.activity)
                                } else {
                                    GuiUtil.showAlert(order.requireActivity(), LoginActivity.getStringResources().getString(R.string.netgsmerror), false)
                                }
                            } else {
                                GuiUtil.showAlert(order.requireActivity(), LoginActivity.getStringResources().getString(R.string.smscounterror), false)
                            }
                        } else {
                            GuiUtil.showAlert(order.requireActivity(), LoginActivity.getStringResources().getString(R.string.settingsalertsms3), false)
                        }
                    } else {
                        // Any other SMS option sends without verification or counting.
                        SmsUtil.sendEmployeeSMS(employee.phone!!, "+" + employee.countryCode, serviceNames, order.customerSms!!.name + " " + order.customerSms!!.plate, order.activity)
                    }
                }
            }
        }
        order.txrMessengerName!!.setText(sb.toString())
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> onDataChanged(Order.OrderService orderServices, String action(PersonSelection)) -> Personal Added :" + order.txrMessengerName.toString())
        try {
            order.openDetail(order.carServiceObj)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            order.initRezervations()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
