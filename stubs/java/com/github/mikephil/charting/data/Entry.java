// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.data;

/**
 * One value of a chart: its position on the x axis and its y value.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The position on the x axis. */
    public float getX() {
        return x;
    }

    /** The value. */
    public float getY() {
        return y;
    }
}
