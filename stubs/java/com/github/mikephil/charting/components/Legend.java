// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/**
 * The legend of a chart: where it goes, the shape of its colour marks, the spacing, and optionally
 * a custom list of colours and labels instead of the ones taken from the data.
 */
public class Legend extends ComponentBase {

    /** Where the legend goes. */
    public enum LegendPosition {
        /** In the middle of a pie chart. */
        PIECHART_CENTER,
        /** Above the chart, aligned right. */
        ABOVE_CHART_RIGHT,
        /** Right of the chart, as a column. */
        RIGHT_OF_CHART
    }

    /** The shape of the colour mark in front of each label. */
    public enum LegendForm {
        /** A short line. */
        LINE
    }

    private LegendPosition position;
    private LegendForm form;
    private float xEntrySpace = 6f;
    private float yEntrySpace;
    private List<Integer> customColors;
    private List<String> customLabels;

    /** Where the legend goes; before any call it goes under the chart, aligned left. */
    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    /** The position, or null for under the chart. */
    public LegendPosition getPosition() {
        // Returns null until setPosition is called, unlike MPAndroidChart, whose legend starts at
        // BELOW_CHART_LEFT.
        return position;
    }

    /** The colour mark shape; before any call the mark is a square. */
    public void setForm(LegendForm form) {
        this.form = form;
    }

    /** The mark shape, or null for a square. */
    public LegendForm getForm() {
        // Returns null until setForm is called, unlike MPAndroidChart, whose legend starts with
        // the SQUARE form.
        return form;
    }

    /** Horizontal space between entries, in dp. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    /** Vertical space between rows, in dp. */
    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    /**
     * Shows these colours and labels (same order, same length) instead of the ones from the data.
     */
    public void setCustom(List<Integer> colors, List<String> labels) {
        if (colors.size() != labels.size()) {
            throw new IllegalArgumentException("colors and labels must have the same size");
        }
        customColors = new ArrayList<Integer>(colors);
        customLabels = new ArrayList<String>(labels);
    }

    /** Whether {@link #setCustom} was called. */
    public boolean isCustom() {
        return customColors != null;
    }

    public List<Integer> getCustomColors() {
        return customColors;
    }

    public List<String> getCustomLabels() {
        return customLabels;
    }
}
