// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only: a plain renderer that keeps what it is given and draws it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * A bar chart: one bar per entry, coloured by its data set's colours in turn, with its value above
 * (or inside the top of) the bar. A selected bar is darkened.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean fitBars;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range by half a bar on each side so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    /** Whether a grey shadow fills the full height behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    /** Whether value texts go above the bars (true) or inside their tops. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
        invalidate();
    }

    @Override
    protected float getFullMin() {
        return fitBars ? mData.getXMin() - mData.getBarWidth() / 2f : super.getFullMin();
    }

    @Override
    protected float getFullMax() {
        return fitBars ? mData.getXMax() + mData.getBarWidth() / 2f : super.getFullMax();
    }

    @Override
    protected void drawData(Canvas canvas, RectF rect) {
        float half = mData.getBarWidth() / 2f;
        float base = Math.max(0f, getYMin());
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float left = xToPixel(e.getX() - half);
                float right = xToPixel(e.getX() + half);
                float value = e.getY() * phaseY;
                float top = yToPixel(Math.max(value, base));
                float bottom = yToPixel(Math.min(value, base));
                paint.reset();
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, rect.top, right, rect.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, paint);
                if (isHighlighted(s, e)) {
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas, RectF rect) {
        float base = Math.max(0f, getYMin());
        float gap = dp(4f);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            resetTextPaint(set.getValueTextSize(), set.getValueTextColor(), set.getValueTypeface());
            textPaint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (!isXVisible(e.getX())) {
                    continue;
                }
                float value = e.getY() * phaseY;
                float top = yToPixel(Math.max(value, base));
                float bottom = yToPixel(Math.min(value, base));
                boolean negative = e.getY() < base;
                float y;
                if (drawValueAboveBar) {
                    y = negative ? bottom + gap - metrics.ascent : top - gap - metrics.descent;
                } else {
                    y = negative ? bottom - gap - metrics.descent : top + gap - metrics.ascent;
                }
                canvas.drawText(formatValue(set, e.getY(), e, s), xToPixel(e.getX()), y, textPaint);
            }
        }
    }
}
