/*
 * Stateless hover listener shared through INSTANCE: each hover event stores the current time in
 * CashRegisterActivity.lastClickTime, and returning false leaves the event unconsumed for other
 * handlers.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

public final class WaiterServiceAdapterHoverListener implements View.OnHoverListener {
    public static final WaiterServiceAdapterHoverListener INSTANCE = new WaiterServiceAdapterHoverListener();

    @Override
    public boolean onHover(View v, MotionEvent event) {
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        return false;
    }
}
