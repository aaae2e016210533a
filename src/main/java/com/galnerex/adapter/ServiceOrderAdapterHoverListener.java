/*
 * Treats hovering over a service order row as user activity: each hover stores the current time in
 * CashRegisterActivity.lastClickTime and returns false so the event is not consumed.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

import org.slf4j.Logger;

public final class ServiceOrderAdapterHoverListener implements View.OnHoverListener {
    public static final ServiceOrderAdapterHoverListener INSTANCE = new ServiceOrderAdapterHoverListener();

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        Logger logger = ServiceOrderAdapter.log;
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        return false;
    }
}
