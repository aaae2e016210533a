package com.galnerex.activity

import android.graphics.RectF
import com.galnerex.util.weekview.WeekView
import com.galnerex.util.weekview.WeekViewEvent

/**
 * A tap on a reservation in the order screen's week view only logs the event.
 */
internal class WeekEventClickListener(private val order: CashRegisterCarWashOrder) :
    WeekView.EventClickListener {
    override fun onEventClick(event: WeekViewEvent, eventRect: RectF) {
        CashRegisterCarWashOrder.log.info("CashRegisterCarWashOrder-> mWeekView.setOnEventClickListener ->$event")
    }
}
