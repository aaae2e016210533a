/*
 * Extends ViewPager so that each touch event is also fed to a GestureDetector whose listener marks
 * confirmed single taps as handled. The touch listener returns false, so the pager still receives
 * every event and swipes between pages as usual.
 */
package com.galnerex.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ClickableViewPager extends ViewPager {
    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        final GestureDetector detector = new GestureDetector(getContext(), new TapGestureListener());
        // Feed touches to the tap detector without blocking paging
        setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return false;
        });
    }

    public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Marks the tap as handled without doing anything else with it.
            return true;
        }
    }
}
