// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * The bar series of a bar chart. Each bar is 0.85 x-axis units wide.
 */
public class BarData extends ChartData<IBarDataSet> {

    /**
     * Fixed here; in the library 0.85 is only the default, and setBarWidth can change it.
     */
    private static final float BAR_WIDTH = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    /** Bar width in x-axis units. */
    public float getBarWidth() {
        return BAR_WIDTH;
    }
}
