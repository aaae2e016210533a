/*
 * Treats hovering over a report row as user activity: each hover stores the current time in
 * CashRegisterActivity.lastClickTime and returns false so the event is not consumed.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

import org.slf4j.Logger;

public final class ReportDisplayAdapterHoverListener implements View.OnHoverListener {
    public static final ReportDisplayAdapterHoverListener INSTANCE = new ReportDisplayAdapterHoverListener();

    @Override
    public final boolean onHover(View view, MotionEvent motionEvent) {
        Logger logger = ReportDisplayAdapter.log;
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        return false;
    }
}
