/*
 * Long-press handler for week view events whose body is empty, so a long press on an event has no
 * effect.
 */
package com.galnerex.activity

import android.graphics.RectF
import com.galnerex.util.weekview.WeekView

class WeekEventLongPressListener(private val order: CashRegisterCarWashOrder) : WeekView.EventLongPressListener {
    override fun onEventLongPress(event: Any, rect: RectF) {
    }
}
