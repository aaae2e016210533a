/*
 * On small screens (screenSize below 9), maps the hardware back key to an on-screen button based
 * on the sliding panel's state. An expanded panel clicks imgBtnBack, and a collapsed one clicks
 * btnbackPaymentScreen. Every key event updates CashRegisterActivity.lastClickTime, and false is
 * returned so the event keeps propagating.
 */
package com.galnerex.activity

import android.view.KeyEvent
import android.view.View
import com.galnerex.model.AppData
import com.sothree.slidinguppanel.SlidingUpPanelLayout

class PanelKeyListener( val order: CashRegisterQuickOrder) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (AppData.screenSize < 9 && order.mLayout.panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // Acting only on ACTION_DOWN keeps one press from firing twice.
            if (event!!.action === KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    order.imgBtnBack!!.performClick()
                }
            }
        } else if (AppData.screenSize < 9 && order.mLayout.panelState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            if (event!!.action === KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    order.btnbackPaymentScreen!!.performClick()
                }
            }
        }
        CashRegisterActivity.lastClickTime = System.currentTimeMillis()
        return false
    }

}
