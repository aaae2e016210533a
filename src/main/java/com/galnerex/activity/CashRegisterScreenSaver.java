package com.galnerex.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Screen saver of the cash register, started after the idle time. A touch closes it and counts
 * as activity.
 */
public class CashRegisterScreenSaver extends Activity {

    /**
     * Whether the cash register window has focus; idle time is measured only while it is true.
     */
    public static boolean isFocused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View blank = new View(this);
        blank.setBackgroundColor(Color.BLACK);
        setContentView(blank);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        CashRegisterActivity.lastClickTime = System.currentTimeMillis();
        finish();
        return true;
    }
}
