package com.galnerex.util.weekview;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One reservation on the calendar: a title, a colour and a start and end time.
 */
public class WeekViewEvent {
    public long mId;
    public String mName;
    public Calendar mStartTime;
    public Calendar mEndTime;
    /**
     * 0 means no colour of its own; WeekView then paints the default event colour.
     */
    public int mColor;

    public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
        this.mId = id;
        this.mName = name;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setColor(int color) {
        this.mColor = color;
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        return "WeekViewEvent{id=" + mId + ", name=" + mName
                + ", start=" + (mStartTime == null ? null : format.format(mStartTime.getTime()))
                + ", end=" + (mEndTime == null ? null : format.format(mEndTime.getTime()))
                + ", color=" + mColor + "}";
    }
}
