/*
 * Formats MPAndroidChart Y axis labels as grouped whole numbers followed by the people unit.
 */
package com.mivito.mobileoa.analyzeutils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Y axis formatter for head counts: whole numbers with thousands grouping and the unit "人"
 * (people), matching the "N人" values written on the bars.
 */
public class YPeopleValueFormatter implements AxisValueFormatter {

    private final DecimalFormat mFormat;

    public YPeopleValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // DecimalFormat rounds half-even, so 2.5 becomes 2人 and 1234.6 becomes 1,235人.
        return mFormat.format(value) + "人";
    }

    @Override
    public int getDecimalDigits() {
        // Zero matches the pattern, which has no fraction part.
        return 0;
    }
}
