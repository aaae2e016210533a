// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served here):
// one chart value (x, y). Holds the values it is given; nothing is drawn.
package com.github.mikephil.charting.data;

public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
