// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here):
// one bar (x position, value).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
