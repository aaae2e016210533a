package com.galnerex.activity

import com.galnerex.util.weekview.WeekView

/**
 * Holds the order screen but declares no members of its own.
 */
internal class WeekEventClickListener(private val order: CashRegisterCarWashOrder) :
    WeekView.EventClickListener {
}
