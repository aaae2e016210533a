/*
 * Reapplies immersive mode on every global layout pass, such as when the soft keyboard opens or
 * closes, as long as AppData.isImmerseModeEnable is set. It measures how much of the window lies
 * below the visible frame.
 */
package com.galnerex.activity

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class AdminActivityGlobalLayoutListener(private val activity: AdminActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        val height = activity.window.decorView.rootView.height
        // The keyboard counts as shown when the covered part is over 15% of the root height. For
        // example, a 1920 px root with rect.bottom at 1000 gives 920 > 288.
        if (height - rect.bottom > height * 0.15) {
            if (AppData.isImmerseModeEnable) {
                GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
            }
        } else if (AppData.isImmerseModeEnable) {
            GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
        }
    }
}
