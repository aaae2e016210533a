/*
 * Stamps CashRegisterActivity.lastClickTime with the current time on every hover event, using one
 * shared stateless instance, and returns false so the event stays unconsumed.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

public final class QuickOrderAdapterHoverListener implements View.OnHoverListener {
    public static final QuickOrderAdapterHoverListener INSTANCE = new QuickOrderAdapterHoverListener();

    // Hovering counts as user activity.
    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        return false;
    }
}
