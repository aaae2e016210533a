/*
 * Stateless hover listener that records the current time in CashRegisterActivity.lastClickTime
 * whenever a pointer hovers over a view it is attached to.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

public final class CashActiveDisplayOrderAdapterHoverListener implements View.OnHoverListener {
    public static final CashActiveDisplayOrderAdapterHoverListener INSTANCE = new CashActiveDisplayOrderAdapterHoverListener();

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        // Hovering counts as user activity
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        // Returning false leaves the hover event unconsumed for other handlers.
        return false;
    }
}
