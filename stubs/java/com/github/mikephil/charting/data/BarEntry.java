// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.data;

/**
 * One bar: its position on the x axis and its height.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
