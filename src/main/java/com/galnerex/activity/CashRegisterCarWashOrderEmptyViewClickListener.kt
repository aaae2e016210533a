package com.galnerex.activity

import com.galnerex.util.weekview.WeekView
import java.util.Calendar

/**
 * A tap on an empty slot of the car wash order screen's week view opens the date picker. The
 * tapped slot replaces dateCalendar, so the picker's onSet writes into that Calendar.
 */
internal class CashRegisterCarWashOrderEmptyViewClickListener(private val carWashOrder: CashRegisterCarWashOrder) : WeekView.EmptyViewClickListener {
    override fun onEmptyViewClicked(time: Calendar) {
        carWashOrder.customDateTimePicker1.showDialog()
        carWashOrder.dateCalendar = time
    }
}
