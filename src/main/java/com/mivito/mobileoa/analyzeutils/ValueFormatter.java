/*
 * MPAndroidChart value formatter for point labels. Each value is rounded to two decimals with
 * grouping, and the unit is added only when the rounded text is not exactly 0.00.
 */
package com.mivito.mobileoa.analyzeutils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Formats the values drawn on the purchase/sale/stock line points. The values are already in
 * thousands, so they get two decimals and a "K", matching the Y axis ({@link YValueFormatter});
 * zero is written without the unit.
 */
public class ValueFormatter implements com.github.mikephil.charting.formatter.ValueFormatter {

    private final DecimalFormat mFormat;

    public ValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.00");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Rounding happens before the zero test. For example, 1234.5 gives 1,234.50K, while 0.004
        // gives 0.00 with no unit.
        String text = mFormat.format(value);
        return "0.00".equals(text) ? text : text + "K";
    }
}
