/*
 * Handles the reservation time button. If the order has a stored reservation, the week view jumps
 * to its date. It then clicks the calendar image, flips order.isRezervation and, on screens below
 * 9, closes the customer screen.
 */
package com.galnerex.activity

import android.view.View
import com.galnerex.model.AppData
import java.util.Calendar

class RezervationTimeClickListener(private val order: CashRegisterCarWashOrder) : View.OnClickListener {
    override fun onClick(v: View) {
        val log = CashRegisterCarWashOrder.log
        log.info("CashRegisterCarWashOrder-> btnTime.setOnClickListener (Rezervation)")
        try {
            val customerOrderReservation = order.customerService.getRezervationdWithOrder(order.order.id.toInt())
            if (customerOrderReservation != null) {
                log.info("CashRegisterCarWashOrder-> btnTime.setOnClickListener (Rezervation: $customerOrderReservation )")
                val calendar = Calendar.getInstance()
                calendar.time = customerOrderReservation.date
                order.mWeekView.goToDate(calendar)
            }
            // Fires imgOpenCalendar's own click handling whether or not a reservation was found.
            order.imgOpenCalendar.performClick()
            // Each click inverts the flag, so two clicks restore the original value.
            if (order.isRezervation) {
                order.isRezervation = false
            } else {
                order.isRezervation = true
            }
            if (AppData.screenSize < 9) {
                order.CustomerScreenClosed()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
