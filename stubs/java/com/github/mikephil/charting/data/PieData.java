// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;

/**
 * The single slice set of a pie chart.
 */
public class PieData extends ChartData<IPieDataSet> {

    public PieData() {
        super();
    }

    public PieData(IPieDataSet dataSet) {
        super(new ArrayList<IPieDataSet>());
        setDataSet(dataSet);
    }

    /**
     * Replaces the slice set.
     */
    public void setDataSet(IPieDataSet dataSet) {
        dataSets.clear();
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
        calcMinMax();
    }

    /** The slice set, or null when none is set. */
    public IPieDataSet getDataSet() {
        // Null when no slice set is held; the library reads index 0 without a check.
        return dataSets.isEmpty() ? null : dataSets.get(0);
    }

    /** The sum of all slice values. */
    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                sum += set.getEntryForIndex(i).getY();
            }
        }
        return sum;
    }
}
