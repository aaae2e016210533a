/*
 * Orders week view events by start time, then by end time, and returns zero only when both match;
 * INSTANCE is a shared instance that holds no state.
 */
package com.galnerex.util.weekview;

import java.util.Comparator;

public final class WeekViewEventComparator implements Comparator<WeekViewEvent> {
    public static final WeekViewEventComparator INSTANCE = new WeekViewEventComparator();

    @Override
    public final int compare(WeekViewEvent lhs, WeekViewEvent rhs) {
        final int startCompare =
                Long.compare(lhs.mStartTime.getTimeInMillis(), rhs.mStartTime.getTimeInMillis());

        if (startCompare != 0) {
            return startCompare;
        } else {
            return Long.compare(lhs.mEndTime.getTimeInMillis(), rhs.mEndTime.getTimeInMillis());
        }
    }
}
