package com.galnerex.activity

import com.galnerex.util.weekview.WeekView

/**
 * Keeps the car wash order screen for WeekView empty-area clicks and declares no members of its
 * own.
 */
internal class CashRegisterCarWashOrderEmptyViewClickListener(private val carWashOrder: CashRegisterCarWashOrder) : WeekView.EmptyViewClickListener
