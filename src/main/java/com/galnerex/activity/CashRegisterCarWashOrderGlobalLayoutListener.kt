/*
 * On every global layout pass, attaches a new CashRegisterCarWashOrderTouchListener to the given
 * view, replacing any touch listener already set.
 */
package com.galnerex.activity

import android.view.View
import android.view.ViewTreeObserver

class CashRegisterCarWashOrderGlobalLayoutListener(private val carWashOrder: CashRegisterCarWashOrder, private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
    public override fun onGlobalLayout() {
        view.setOnTouchListener(CashRegisterCarWashOrderTouchListener(carWashOrder))
    }
}
