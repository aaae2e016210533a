/*
 * Click handler for the car wash order screen's calendar button, which switches between the orders
 * list and the daily program view.
 */
package com.galnerex.activity

import android.view.View

import com.galnerex.R

internal class CashRegisterCarWashOrderOpenCalendarListener(private val carWashOrder: CashRegisterCarWashOrder) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Toggles between the orders list and the daily program, so exactly one of the two is
        // shown.
        if (carWashOrder.llDailyProgram.getVisibility() != View.VISIBLE) {
            // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so such a tap
            // shows the daily program.
            carWashOrder.llOrders.setVisibility(View.GONE)
            carWashOrder.llDailyProgram.setVisibility(View.VISIBLE)
            carWashOrder.imgOpenCalendar.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.calendar_view_day))
            // Returning here stops the second branch from reversing the switch.
            return
        }
        carWashOrder.llOrders.setVisibility(View.VISIBLE)
        carWashOrder.llDailyProgram.setVisibility(View.GONE)
        carWashOrder.imgOpenCalendar.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.calendar_view_day))
    }
}
