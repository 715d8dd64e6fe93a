// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only: a plain renderer that keeps what it is given and draws it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * A line chart: each series is drawn as a polyline with a circle on every point and its value
 * above it; a selected point gets cross lines in the series' highlight colour.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, RectF rect) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (count == 0) {
                continue;
            }
            // line
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY() * phaseY);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);

            // circles and selection
            float radius = dp(set.getCircleRadius());
            // Draws circles and their holes on every point whatever the data set's circle
            // settings, unlike MPAndroidChart, which draws circles only when they are enabled for
            // the set and the hole only when that is enabled too.
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = yToPixel(e.getY() * phaseY);
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, radius, paint);
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(px, py, radius / 2f, paint);
                if (isHighlighted(s, e)) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(1f));
                    paint.setColor(set.getHighLightColor());
                    canvas.drawLine(px, rect.top, px, rect.bottom, paint);
                    canvas.drawLine(rect.left, py, rect.right, py, paint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas, RectF rect) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            resetTextPaint(set.getValueTextSize(), set.getValueTextColor(), set.getValueTypeface());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float radius = dp(set.getCircleRadius());
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (isXVisible(e.getX())) {
                    canvas.drawText(formatValue(set, e.getY(), e, s), xToPixel(e.getX()),
                            yToPixel(e.getY() * phaseY) - radius - dp(3f), textPaint);
                }
            }
        }
    }
}
