/*
 * On every global layout pass, sets a new PanelTouchListener for the order on the given view.
 */
package com.galnerex.activity

import android.view.View
import android.view.ViewTreeObserver

    class TouchSetupLayoutListener( val order: CashRegisterQuickOrder, val view: View) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
                view.setOnTouchListener(PanelTouchListener(order))
        }
    }
