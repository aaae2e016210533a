package com.galnerex.activity

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager

import com.galnerex.model.AppData
import com.galnerex.util.GuiUtil

/**
 * Re-applies immersive mode when the soft keyboard opens or closes.
 */
class LoginKeyboardLayoutListener(private val activity: LoginActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Runs on every layout pass of the content view, including when the soft keyboard opens or
     * closes.
     */
    override fun onGlobalLayout() {
        val r = Rect()
        // r will be populated with the coordinates of your view that area still visible.
        activity.window.decorView.getWindowVisibleDisplayFrame(r)

        val height = activity.window.decorView.rootView.height
        // Height hidden below the visible frame. Example: root height 2000 and visible bottom 1600
        // give 400, above the 300 that 15% allows, so the keyboard counts as open.
        val heightDiff = height - r.bottom

        val view = activity.findViewById<View>(android.R.id.content)
        view.viewTreeObserver.addOnGlobalLayoutListener(
                LoginViewLayoutListener(activity, view))

        if (heightDiff > height * 0.15) { // if more than 15% of the screen, its probably a keyboard...
            if (AppData.isImmerseModeEnable) {
                GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
            }
        } else {
            if (AppData.isImmerseModeEnable) {
                GuiUtil.enableImmerseMode(activity.findViewById<View>(android.R.id.content).rootView)
            }
        }
        // Set at the end of every pass, so the window's soft-input state is reapplied after each
        // layout change.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }
}
