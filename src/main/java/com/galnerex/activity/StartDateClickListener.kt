/*
 * Opens customDateTimePicker3 preset to the current date and time; a failure while showing it is
 * logged instead of thrown.
 */
package com.galnerex.activity

import android.view.View
import java.util.Calendar

class StartDateClickListener(private val order: CashRegisterCarWashOrder) : View.OnClickListener {
    override fun onClick(v: View) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> imgStartDate.setOnClickListener")
        val c = Calendar.getInstance()
        val picker = order.customDateTimePicker3
        if (c != null) {
            // The picker's calendar_date is set before showDialog, so both get the same moment.
            picker.calendar_date = c
        }
        try {
            order.customDateTimePicker3.showDialog(c)
        } catch (e: Throwable) {
            CashRegisterCarWashOrder.log.error("imgStartDate.setOnClickListener error. ", e)
        }

    }
}
