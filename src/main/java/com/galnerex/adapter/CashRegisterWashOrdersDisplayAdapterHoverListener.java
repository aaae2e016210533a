/*
 * Stamps CashRegisterActivity.lastClickTime with the current system time on every hover event,
 * using one shared stateless instance. It returns false so the event stays unconsumed and the
 * view's own hover handling still runs.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

public final class CashRegisterWashOrdersDisplayAdapterHoverListener implements View.OnHoverListener {
    public static final CashRegisterWashOrdersDisplayAdapterHoverListener INSTANCE = new CashRegisterWashOrdersDisplayAdapterHoverListener();

    // Hovering counts as user activity.
    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        return false;
    }
}
