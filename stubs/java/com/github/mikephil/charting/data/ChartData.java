// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets a chart shows, with their combined range. The value-text setters apply to the data
 * sets held at the time of the call.
 */
public class ChartData<T extends IDataSet> {

    protected List<T> dataSets;
    private float yMin;
    private float yMax;
    private float xMin;
    private float xMax;

    public ChartData() {
        this(new ArrayList<T>());
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        calcMinMax();
    }

    /** The number of data sets. */
    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at an index, or null when there is none there. */
    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= dataSets.size()) {
            return null;
        }
        return dataSets.get(index);
    }

    /** The data sets, as a live list. */
    public List<T> getDataSets() {
        return dataSets;
    }

    /**
     * Recomputes the ranges after the entries of a data set changed.
     */
    public void notifyDataChanged() {
        calcMinMax();
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : dataSets) {
            set.setValueFormatter(formatter);
        }
    }

    /** Value text size in dp for every data set. */
    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTypeface(Typeface typeface) {
        for (T set : dataSets) {
            set.setValueTypeface(typeface);
        }
    }

    /** The number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    /**
     * Recomputes every data set's range and the combined one.
     */
    protected void calcMinMax() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        boolean any = false;
        for (T set : dataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            any = true;
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
        }
        if (!any) {
            yMin = yMax = xMin = xMax = 0f;
        }
    }
}
