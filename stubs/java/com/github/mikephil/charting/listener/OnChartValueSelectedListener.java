// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Told when a tap selects a value of a chart, or selects nothing.
 */
public interface OnChartValueSelectedListener {

    /** A value was selected. */
    void onValueSelected(Entry e, Highlight h);

    /** The selection was cleared (a tap on no value, or on the selected one again). */
    void onNothingSelected();
}
