// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.AxisValueFormatter;

/**
 * What both axes share: grid lines, label spacing, the label formatter and an optional fixed
 * minimum.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private DashPathEffect gridDashPathEffect;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private AxisValueFormatter valueFormatter;
    private boolean customAxisMin;
    private float axisMinimum;

    /** Whether a grid line is drawn at each label. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /**
     * Draws the grid lines dashed: {@code lineLength} drawn, {@code spaceLength} left out, starting
     * at {@code phase}; lengths in pixels.
     */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** The dash effect of the grid lines, or null for solid lines. */
    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    /**
     * The smallest step between two labels; setting it also turns the limit on.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Whether label steps are kept at or above the granularity. */
    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    /** About how many labels are drawn, from 2 to 25. */
    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** The formatter for the labels, or null for plain numbers. */
    public void setValueFormatter(AxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Fixes the lowest value of the axis instead of taking it from the data. */
    public void setAxisMinValue(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    /** Whether {@link #setAxisMinValue} was called. */
    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /**
     * Removes the limit lines of this axis. No caller can add any to the axes of this stand-in, so
     * there is never anything to remove.
     */
    public void removeAllLimitLines() {
        // Limit lines are never attached to an axis here, see the Javadoc.
    }
}
