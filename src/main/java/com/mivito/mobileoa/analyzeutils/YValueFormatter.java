/*
 * Formats chart axis values with thousands grouping and two decimals, appending K to every label
 * except zero.
 */
package com.mivito.mobileoa.analyzeutils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.AxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Y 轴格式化类
 */
public class YValueFormatter implements AxisValueFormatter {

    private DecimalFormat mFormat;

    public YValueFormatter(){
        mFormat = new DecimalFormat("###,###,###,##0.00");
    }

    /**
     * The check compares the formatted text, so any value that rounds to 0.00, such as 0.004,
     * stays unitless, while 1234.5 gives 1,234.50K.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        // 零值不加单位
        if(mFormat.format(value).equals("0.00")) {
            return mFormat.format(value);
        } else {
            return mFormat.format(value) + "K";
        }
    }

    @Override
    public int getDecimalDigits() {
        return 1;
    }
}
