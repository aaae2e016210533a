/*
 * Opens the gift selection for the current order. It closes the calling popup, loads the order's
 * services and its type-0 gift records, and shows a multi-choice list of service names with
 * already gifted services pre-checked. ServiceChoiceListener keeps the checked array and
 * selectedServices in step as the user toggles. The OK button passes both selectedServices and the
 * full serviceList to CashRegisterCarWashOrderServiceDialogListener.
 */
package com.galnerex.activity

import android.app.AlertDialog
import android.view.View
import com.galnerex.R
import com.galnerex.model.Service

class ServiceGiftClickListener(
    private val order: CashRegisterCarWashOrder,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("btnserviceGift.setOnClickListener")
        // Dismissed first, so the popup is gone even when loading below fails and returns early.
        dialog.dismiss()
        val builder = AlertDialog.Builder(order.getContext(), R.style.Theme_AppCompat_DayNight_Dialog_Alert)
        try {
            val orderService = order.orderService
            val serviceList = orderService.getOrderServiceList(order.carServiceObj.orderNo.toLong())
            val giftService = order.giftService
            val giftOrderNoList = giftService.getGiftListWithType(order.carServiceObj.orderNo, 0)
            val selectedServices = ArrayList<Service>()
            val selectedServiceCodes = ArrayList<Boolean>()
            for (orderService in serviceList) {
                var isInList = false
                for (gift in giftOrderNoList) {
                    if (orderService.serviceId == gift.giftedId) {
                        isInList = true
                        break
                    }

                }
                // One flag per service in serviceList order, so index k of checkedItems and index
                // i of serviceNames refer to the same service. E.g. three services where only the
                // second one's serviceId appears as a giftedId give checkedItems [false, true,
                // false] and a selectedServices list holding just the second service.
                selectedServiceCodes.add(isInList)
                if (isInList) {
                    val service = order.servicesService.getService(orderService.serviceId)
                    selectedServices.add(service)
                }
            }
            val serviceNames = arrayOfNulls<CharSequence>(serviceList.size)
            val checkedItems = BooleanArray(selectedServiceCodes.size)
            var k = 0
            for (selectedServiceCode in selectedServiceCodes) {
                checkedItems[k] = selectedServiceCode
                k++
            }

            var i = 0
            for (orderService in serviceList) {
                val service = order.servicesService.getService(orderService.serviceId)
                serviceNames[i] = service.serviceName
                i++
            }

            builder.setMultiChoiceItems(serviceNames, checkedItems, ServiceChoiceListener(order, checkedItems, serviceNames, selectedServices))
            builder.setPositiveButton(order.getString(android.R.string.ok), CashRegisterCarWashOrderServiceDialogListener(order, selectedServices, serviceList))
            builder.setNegativeButton(order.getString(android.R.string.cancel), CashRegisterCarWashOrderCancelDialogListener)
        } catch (e: Throwable) {
            e.printStackTrace()
            return
        }

        // If a lookup throws, no dialog is shown. The dialog cannot be closed with back or
        // an outside tap.
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
}
