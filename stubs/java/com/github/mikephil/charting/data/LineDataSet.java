// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.List;

/**
 * A line series: its points, line width, point circles and highlight colour.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private int circleColor = ColorTemplate.getHoloBlue();
    private int circleHoleColor = Color.WHITE;
    private int highLightColor = Color.rgb(255, 187, 115);

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    /** Line width in dp. */
    public void setLineWidth(float width) {
        // Stored as given; the library clamps to 0.2 to 10 and converts dp to pixels.
        lineWidth = width;
    }

    /** Circle radius in dp. */
    public void setCircleRadius(float radius) {
        // Stored as given; the library converts dp to pixels.
        circleRadius = radius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** The colour of the inner part of each circle. */
    public void setCircleColorHole(int color) {
        circleHoleColor = color;
    }

    /** The colour of the cross lines drawn at a selected point. */
    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }
}
