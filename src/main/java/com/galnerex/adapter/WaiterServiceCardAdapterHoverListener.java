/*
 * Stateless hover listener shared through INSTANCE: every hover over a card stores the current
 * time in CashRegisterActivity.lastClickTime, and returning false leaves the event unconsumed for
 * other handlers.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

public final class WaiterServiceCardAdapterHoverListener implements View.OnHoverListener {
    public static final WaiterServiceCardAdapterHoverListener INSTANCE = new WaiterServiceCardAdapterHoverListener();

    @Override
    public boolean onHover(View v, MotionEvent event) {
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        return false;
    }
}
