/*
 * Maps a Calendar to a month index (year × 12 + zero-based month, plus the day as a fraction of
 * 30) and loads events for an index by giving the listener its year and one-based month.
 */
package com.galnerex.util.weekview;

import java.util.Calendar;
import java.util.List;

public class MonthLoader implements WeekViewLoader {

    public MonthChangeListener mOnMonthChangeListener;

    public MonthLoader(MonthChangeListener onMonthChangeListener) {
        this.mOnMonthChangeListener = onMonthChangeListener;
    }

    public double toWeekViewPeriodIndex(Calendar instance) {
        return instance.get(Calendar.YEAR) * 12 + instance.get(Calendar.MONTH) + (instance.get(Calendar.DAY_OF_MONTH) - 1) / 30.0;
    }

    public List<? extends WeekViewEvent> onLoad(int periodIndex) {
        // For example, index 25 gives year 2 and month 2.
        return mOnMonthChangeListener.onMonthChange(periodIndex / 12, (periodIndex % 12) + 1);
    }

    public interface MonthChangeListener {
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

}
