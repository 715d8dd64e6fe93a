// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * A series drawn as bars.
 */
public interface IBarDataSet extends IDataSet {
}
