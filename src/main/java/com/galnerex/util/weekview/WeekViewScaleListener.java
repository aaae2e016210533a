/*
 * Turns pinch gestures into a new hour height for the given WeekView. At the start it sets the
 * zooming flag and moves to the nearest origin, each scale step multiplies mHourHeight by the
 * gesture factor and redraws, and at the end it clears the flag.
 */
package com.galnerex.util.weekview;

import android.view.ScaleGestureDetector;

public class WeekViewScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    public final WeekView weekView;

    public WeekViewScaleListener(final WeekView weekView) {
        this.weekView = weekView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        weekView.mNewHourHeight = Math.round(weekView.mHourHeight * detector.getScaleFactor());
        weekView.invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        weekView.mIsZooming = true;
        weekView.goToNearestOrigin();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        weekView.mIsZooming = false;
    }
}
