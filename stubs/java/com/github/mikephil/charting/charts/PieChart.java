// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only: a plain renderer that keeps what it is given and draws it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/**
 * A pie chart: one slice per entry in its data set's colours, with the value (or its percentage) and
 * the entry label on each slice, an optional hole with centre text, drag rotation with fling, and
 * tap selection that moves the selected slice out. A selection's x is the slice index.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawHoleEnabled = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private String centerText = "";
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;
    private boolean drawCenterText = true;

    private final RectF content = new RectF();
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastAngle;
    private boolean rotating;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ settings

    /** Whether slices show their share of the total in percent instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }

    /** Whether a hole is cut in the middle. */
    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie radius; 0 draws no hole. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** Radius of the half-transparent ring around the hole, in percent; 0 draws none. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
        invalidate();
    }

    /** The text drawn in the middle (lines split at "\n"). */
    public void setCenterText(String text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    /** Centre text size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
        invalidate();
    }

    /** Whether the centre text is drawn. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = normalize(angle);
        invalidate();
    }

    /** Whether a drag turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Whether entry labels are drawn on the slices. */
    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
        invalidate();
    }

    // ------------------------------------------------------------------ geometry

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0f ? a + 360f : a;
    }

    private float radius() {
        return Math.min(content.width(), content.height()) / 2f;
    }

    private float maxSelectionShift() {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        return set == null ? 0f : dp(set.getSelectionShift());
    }

    /** The sweep of each slice, in degrees, with the current animation applied. */
    private float[] sweeps(IPieDataSet set, float total) {
        float[] result = new float[set.getEntryCount()];
        for (int i = 0; i < result.length; i++) {
            float y = Math.abs(set.getEntryForIndex(i).getY());
            result[i] = total > 0f ? y / total * 360f * phaseX * phaseY : 0f;
        }
        return result;
    }

    private float absoluteTotal(IPieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getY());
        }
        return total;
    }

    private boolean isSelected(int index) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void adjustContentRect(RectF rect) {
        float shift = maxSelectionShift();
        rect.inset(shift, shift);
        content.set(rect);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF rect) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        float total = absoluteTotal(set);
        float radius = radius();
        float cx = rect.centerX();
        float cy = rect.centerY();
        float[] sweeps = sweeps(set, total);
        float gapDegrees = radius > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;

        // slices
        float angle = rotationAngle;
        for (int i = 0; i < sweeps.length; i++) {
            float sweep = sweeps[i];
            if (sweep > 0f) {
                float shift = isSelected(i) ? dp(set.getSelectionShift()) : 0f;
                double mid = Math.toRadians(angle + sweep / 2f);
                float ox = cx + (float) Math.cos(mid) * shift;
                float oy = cy + (float) Math.sin(mid) * shift;
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                float gap = sweep > gapDegrees && sweeps.length > 1 ? gapDegrees : 0f;
                canvas.drawArc(new RectF(ox - radius, oy - radius, ox + radius, oy + radius),
                        angle + gap / 2f, sweep - gap, true, paint);
            }
            angle += sweep;
        }

        // hole
        float holeRadius = drawHoleEnabled ? radius * holeRadiusPercent / 100f : 0f;
        if (drawHoleEnabled && transparentCircleRadiusPercent > holeRadiusPercent) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
        }
        if (holeRadius > 0f) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, holeRadius, paint);
        }

        // values and labels
        float labelRadius = holeRadius > 0f ? (radius + holeRadius) / 2f : radius * 0.65f;
        angle = rotationAngle;
        for (int i = 0; i < sweeps.length; i++) {
            float sweep = sweeps[i];
            if (sweep > 0f) {
                Entry e = set.getEntryForIndex(i);
                double mid = Math.toRadians(angle + sweep / 2f);
                float shift = isSelected(i) ? dp(set.getSelectionShift()) : 0f;
                float x = cx + (float) Math.cos(mid) * (labelRadius + shift);
                float y = cy + (float) Math.sin(mid) * (labelRadius + shift);
                resetTextPaint(set.getValueTextSize(), set.getValueTextColor(), set.getValueTypeface());
                textPaint.setTextAlign(Paint.Align.CENTER);
                float lineHeight = textPaint.getFontSpacing();
                String label = e instanceof PieEntry ? ((PieEntry) e).getLabel() : null;
                boolean drawLabel = drawSliceText && label != null && label.length() > 0;
                boolean drawValue = set.isDrawValuesEnabled();
                float baseline = y + textPaint.getTextSize() / 3f - (drawLabel && drawValue ? lineHeight / 2f : 0f);
                if (drawValue) {
                    float value = usePercentValues && total > 0f ? e.getY() / total * 100f : e.getY();
                    canvas.drawText(formatValue(set, value, e, 0), x, baseline, textPaint);
                    baseline += lineHeight;
                }
                if (drawLabel) {
                    canvas.drawText(label, x, baseline, textPaint);
                }
            }
            angle += sweep;
        }

        // centre text
        if (drawCenterText && centerText.length() > 0) {
            resetTextPaint(centerTextSize, Color.BLACK, centerTextTypeface);
            textPaint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.split("\n");
            float lineHeight = textPaint.getFontSpacing();
            float baseline = cy - (lines.length - 1) * lineHeight / 2f + textPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, baseline, textPaint);
                baseline += lineHeight;
            }
        }
    }

    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight h) {
        IPieDataSet set = mData.getDataSet();
        float[] sweeps = sweeps(set, absoluteTotal(set));
        int index = (int) h.getX();
        float angle = rotationAngle;
        for (int i = 0; i < index && i < sweeps.length; i++) {
            angle += sweeps[i];
        }
        double mid = Math.toRadians(angle + (index < sweeps.length ? sweeps[index] / 2f : 0f));
        float r = radius();
        return new float[]{content.centerX() + (float) Math.cos(mid) * r,
                content.centerY() + (float) Math.sin(mid) * r};
    }

    /** The slice at an index of the data set. */
    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        int index = (int) h.getX();
        if (set == null || index < 0 || index >= set.getEntryCount()) {
            return null;
        }
        return set.getEntryForIndex(index);
    }

    @Override
    protected void collectLegendEntries(List<Integer> colors, List<String> labels) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            String label = e instanceof PieEntry ? ((PieEntry) e).getLabel() : null;
            if (label != null && label.length() > 0) {
                colors.add(set.getColor(i));
                labels.add(label);
            }
        }
    }

    // ------------------------------------------------------------------ touch

    private float angleOf(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - content.centerY(), x - content.centerX())));
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return null;
        }
        float distance = (float) Math.hypot(x - content.centerX(), y - content.centerY());
        float radius = radius();
        float hole = drawHoleEnabled ? radius * holeRadiusPercent / 100f : 0f;
        if (distance > radius + maxSelectionShift() || distance < hole) {
            return null;
        }
        float touched = normalize(angleOf(x, y) - rotationAngle);
        float[] sweeps = sweeps(set, absoluteTotal(set));
        float start = 0f;
        for (int i = 0; i < sweeps.length; i++) {
            if (sweeps[i] > 0f && touched >= start && touched < start + sweeps[i]) {
                return new Highlight(i, set.getEntryForIndex(i).getY(), 0);
            }
            start += sweeps[i];
        }
        return null;
    }

    @Override
    protected void onChartTouch(MotionEvent event) {
        if (!rotationEnabled) {
            return;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastAngle = angleOf(event.getX(), event.getY());
                rotating = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!rotating && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    rotating = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (rotating) {
                    float current = angleOf(event.getX(), event.getY());
                    float delta = current - lastAngle;
                    if (delta > 180f) {
                        delta -= 360f;
                    } else if (delta < -180f) {
                        delta += 360f;
                    }
                    rotationAngle = normalize(rotationAngle + delta);
                    lastAngle = current;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (rotating) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    float rx = event.getX() - content.centerX();
                    float ry = event.getY() - content.centerY();
                    float r2 = rx * rx + ry * ry;
                    if (r2 > 0f) {
                        // angular speed = (r x v) / |r|^2, in degrees per second
                        float degreesPerSecond = (float) Math.toDegrees((rx * vy - ry * vx) / r2);
                        startDeceleration(degreesPerSecond);
                    }
                }
                rotating = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                rotating = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
    }

    @Override
    protected void applyDeceleration(float delta) {
        rotationAngle = normalize(rotationAngle + delta);
        invalidate();
    }
}
