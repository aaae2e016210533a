/*
 * Reapplies immersive mode to the activity's root view on every global layout pass, as long as
 * AppData.isImmerseModeEnable is set.
 */
package com.galnerex.activity

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

class ImmersiveModeLayoutListener internal constructor(private val activity: ServiceManagerActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        //r will be populated with the coordinates of your view that area still visible.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r)

        // This is how much of the root view lies below the visible frame. For example, a 2000 px
        // root with a visible bottom of 1400 gives 600.
        val heightDiff = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom
        // Above 15% of the root height (300 px in that example) takes this branch. Both branches
        // make the same call, so the result depends only on the flag.
        if (heightDiff > activity.getWindow().getDecorView().getRootView().getHeight() * 0.15) {
            if (AppData.isImmerseModeEnable) {
                val viewWithID = activity.findViewById<View>(android.R.id.content)
                GuiUtil.enableImmerseMode(viewWithID!!.getRootView())
            }
        } else if (AppData.isImmerseModeEnable) {
            val viewWithID = activity.findViewById<View>(android.R.id.content)
            GuiUtil.enableImmerseMode(viewWithID!!.getRootView())
        }
    }

}
