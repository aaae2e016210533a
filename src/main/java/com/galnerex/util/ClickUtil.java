package com.galnerex.util;

import android.os.SystemClock;

/**
 * Guards against double taps.
 */
public class ClickUtil {

    /**
     * Uptime of the last accepted click; -1 before the first, which is always accepted.
     */
    private static long lastClickTime = -1;

    /**
     * True when at least intervalMs have passed since the last accepted click; the accepted click
     * then becomes the last one.
     */
    public static synchronized boolean isValid(int intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < intervalMs) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
