// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * A series drawn as pie slices.
 */
public interface IPieDataSet extends IDataSet {

    /** Gap between slices in dp. */
    float getSliceSpace();

    /** How far a selected slice moves out, in dp. */
    float getSelectionShift();
}
