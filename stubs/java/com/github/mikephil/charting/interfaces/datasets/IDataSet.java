// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * A labelled series of entries with its colours and value-text style, as the charts draw it.
 */
public interface IDataSet {

    /** The series name shown in the legend. */
    String getLabel();

    /** The number of entries. */
    int getEntryCount();

    /** The entry at an index. */
    Entry getEntryForIndex(int index);

    /** The colour for the entry at an index (the colours repeat). */
    int getColor(int index);

    /** The y axis the series is plotted against. */
    YAxis.AxisDependency getAxisDependency();

    void setValueFormatter(ValueFormatter formatter);

    /** The formatter for value texts, or null to let the chart choose. */
    ValueFormatter getValueFormatter();

    /** Sets the value text size in dp. */
    void setValueTextSize(float size);

    float getValueTextSize();

    void setValueTextColor(int color);

    int getValueTextColor();

    void setValueTypeface(Typeface typeface);

    Typeface getValueTypeface();

    /** Whether value texts are drawn. */
    boolean isDrawValuesEnabled();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    /** Recomputes the minimum and maximum after the entries changed. */
    void calcMinMax();
}
