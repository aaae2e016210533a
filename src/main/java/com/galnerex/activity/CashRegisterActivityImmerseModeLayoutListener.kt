package com.galnerex.activity

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class CashRegisterActivityImmerseModeLayoutListener(private val activity: CashRegisterActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // r is filled with the visible part of the window.
        val r = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight = activity.window.decorView.rootView.height

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        val keypadHeight = screenHeight - r.bottom
        // Example: height 2000 and r.bottom 1200 give 800, which is above 300 (15%), so the keypad
        // counts as open.
        if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
            // keyboard is opened
            if (AppData.isImmerseModeEnable) {
                // Immerse mode is applied again in both branches, whatever the keypad state.
                GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
            }
        } else {
            // keyboard is closed
            if (AppData.isImmerseModeEnable) {
                GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
            }
        }
    }
}
