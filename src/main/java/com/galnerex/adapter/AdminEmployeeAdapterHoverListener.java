/*
 * Shared hover listener that records each hover as activity by writing the current time into
 * CashRegisterActivity.lastClickTime.
 */
package com.galnerex.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.galnerex.activity.CashRegisterActivity;

import org.slf4j.Logger;

public final class AdminEmployeeAdapterHoverListener implements View.OnHoverListener {
    /**
     * One stateless instance can be shared by every view that needs it.
     */
    public static final AdminEmployeeAdapterHoverListener INSTANCE = new AdminEmployeeAdapterHoverListener();

    // Any hover counts as user activity and resets the idle timestamp.
    @Override
    public final boolean onHover(View view, MotionEvent event) {
        Logger log = AdminEmployeeAdapter.log;
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        // Returning false leaves the hover event unconsumed, so the view's own hover handling
        // still runs.
        return false;
    }
}
