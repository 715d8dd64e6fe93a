// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * A series drawn as a line with a circle on each point.
 */
public interface ILineDataSet extends IDataSet {

    /** Line width in dp. */
    float getLineWidth();

    /** Circle radius in dp. */
    float getCircleRadius();

    int getCircleColor();

    int getCircleHoleColor();

    /** The colour of the cross lines drawn at a selected point. */
    int getHighLightColor();
}
