/*
 * Chart marker popup that shows purchase, sale and stock figures for a tapped bar. The chart
 * library calls refreshContent with the selected entry, and that entry's x position indexes the
 * three lists of the AnalyzeInfo passed to the constructor. The offset methods then center the
 * popup over the point and lift it above the point.
 */
package com.mivito.mobileoa.analyzeutils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.mivito.mobileoa.R;
import com.mivito.mobileoa.entity.AnalyzeInfo;

import java.text.DecimalFormat;

/**
 * 点击每个柱形图上方显示的数据
 */
public class XYMarkerView extends MarkerView {

    private TextView tvContent;
    private AxisValueFormatter xAxisValueFormatter;
    private AnalyzeInfo data;
    private DecimalFormat format;

    public XYMarkerView(Context context, AxisValueFormatter xAxisValueFormatter, AnalyzeInfo data) {
        super(context, R.layout.custom_marker_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.data = data;

        // The marker layout must contain a TextView with id tvContent; it is looked up once here
        // and rewritten on every refresh.
        tvContent = (TextView) findViewById(R.id.tvContent);
        format = new DecimalFormat("###0.00");
    }

    // 每次刷新内容时调用。
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates x, so the result must be a valid index into all three lists:
        // purchase, sale and stock.
        int xIndex = (int) e.getX();

        StringBuilder s = new StringBuilder();
        // Each value is divided by 1000 and printed with two decimals plus "k". For example, a
        // purchase of 12340 gives "进:12.34k".
        s.append("进:").append(format.format(Float.valueOf(data.getPurchase().get(xIndex)) / 1000)).append("k")
                .append("\n").append("销").append(format.format(Float.valueOf(data.getSale().get(xIndex)) / 1000)).append("k")
                .append("\n").append("存").append(format.format(Float.valueOf(data.getStock().get(xIndex)) / 1000)).append("k");
        tvContent.setText(s.toString());
    }

    @Override
    public int getXOffset(float xpos) {
        // this will center the marker-view horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {

        // this will cause the marker-view to be above the selected value
        return -getHeight();
    }
}
