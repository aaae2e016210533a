package com.galnerex.activity

import android.view.View

import com.galnerex.R

internal class CashRegisterCarWashOrderOpenCalendarListener(private val carWashOrder: CashRegisterCarWashOrder) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Toggles between the orders list and the daily program. 0 is View.VISIBLE and 8 is
        // View.GONE, so exactly one of the two is shown.
        if (carWashOrder.llDailyProgram.getVisibility() != 0) {
            carWashOrder.llOrders.setVisibility(8)
            carWashOrder.llDailyProgram.setVisibility(0)
            carWashOrder.imgOpenCalendar.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.calendar_view_day))
            return
        }
        carWashOrder.llOrders.setVisibility(0)
        carWashOrder.llDailyProgram.setVisibility(8)
        carWashOrder.imgOpenCalendar.setBackground(LoginActivity.getStringResources().getDrawable(R.drawable.calendar_view_day))
    }
}
