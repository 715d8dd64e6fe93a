// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/**
 * Turns an axis position into the label drawn there.
 */
public interface AxisValueFormatter {

    /**
     * Returns the label for the value at this axis position.
     */
    String getFormattedValue(float value, AxisBase axis);

    /**
     * The number of decimals the labels use.
     */
    int getDecimalDigits();
}
