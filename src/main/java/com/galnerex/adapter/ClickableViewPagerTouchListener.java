/*
 * Hands every touch on the view to the supplied GestureDetector so it can recognise gestures. It
 * returns false so the touch is never consumed and the view's own touch handling still receives
 * it.
 */
package com.galnerex.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class ClickableViewPagerTouchListener implements View.OnTouchListener {
    public final GestureDetector detector;

    public ClickableViewPagerTouchListener(GestureDetector gestureDetector) {
        this.detector = gestureDetector;
    }

    // Feeds the touch to the gesture detector without consuming it.
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        detector.onTouchEvent(motionEvent);
        return false;
    }
}
