// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns an entry's value into the text drawn next to it (above a bar, on a slice, ...).
 */
public interface ValueFormatter {

    /**
     * Returns the text for a value. For pie charts with percent values on, {@code value} is the
     * percentage and {@code entry} the original entry.
     */
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
