// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.highlight;

/**
 * A selected value: the entry's x position (for pie charts, the slice index), its y value and the
 * index of the data set it belongs to.
 */
public class Highlight {

    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    /** The entry's x position, or the slice index in a pie chart. */
    public float getX() {
        return x;
    }

    /** The entry's y value. */
    public float getY() {
        return y;
    }

    /** The index of the data set within the chart data. */
    public int getDataSetIndex() {
        return dataSetIndex;
    }

    /**
     * True when both name the same entry of the same data set.
     */
    public boolean equalTo(Highlight other) {
        return other != null && other.x == x && other.dataSetIndex == dataSetIndex;
    }
}
