// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here):
// a labelled list of entries with its styling (colors, value text, formatter); it keeps them all.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    protected final List<T> mEntries;
    private final String label;
    private final List<Integer> mColors = new ArrayList<>();
    private int mValueTextColor = 0xFF000000;
    private float mValueTextSize = 17f;
    private boolean mDrawValues = true;
    private boolean mDrawIcons = true;
    private ValueFormatter mValueFormatter;

    public DataSet(List<T> entries, String label) {
        this.mEntries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
        // the library's default color
        mColors.add(0xFF8CEAFF);
    }

    public List<T> getEntries() {
        return mEntries;
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public T getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(int... colors) {
        mColors.clear();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getColor() {
        return mColors.get(0);
    }

    /** Colors repeat: index 3 of a three-color set is the first color again. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    /**
     * The size is stored as given, while the library converts it from dp to pixels.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    /**
     * A null formatter is stored here, whereas the library ignores null and keeps the formatter it
     * had.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /**
     * This gives null when no formatter was set, while the library returns its default formatter
     * instead.
     */
    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
