// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only: a plain renderer that keeps what it is given and draws it.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of charts drawn on x/y axes. It keeps the x axis and the left and right y axes, draws the
 * grid background, grid lines and axis labels, and handles horizontal zoom (pinch), panning (drag),
 * fling, drag-to-select and animated centring. The y axis always spans the whole data range.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet>> extends Chart<T> {

    private static final float MAX_SCALE = 20f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean highlightPerDragEnabled = true;
    private int maxVisibleValueCount = 100;

    /** Horizontal zoom, 1 = the whole range is visible. */
    private float scaleX = 1f;
    /** Start of the visible x range, measured from the start of the whole range, in x units. */
    private float offsetX;
    private float yMin;
    private float yMax;
    private final RectF content = new RectF();

    private final ScaleGestureDetector scaleDetector;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;
    private ValueAnimator centerAnimator;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!scaleEnabled) {
                    return false;
                }
                float factor;
                if (pinchZoom) {
                    factor = detector.getScaleFactor();
                } else {
                    float previous = detector.getPreviousSpanX();
                    factor = previous > 0f ? detector.getCurrentSpanX() / previous : 1f;
                }
                zoomAround(detector.getFocusX(), factor);
                disallowParentIntercept();
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ settings

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Whether a drag pans the zoomed chart. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Whether a pinch zooms the chart. */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /**
     * With pinch zoom the whole pinch distance zooms; without it only the horizontal distance does.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Whether the data area gets a light grey background. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** Whether dragging over the unzoomed chart moves the selection along. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    /** Value texts are drawn only while fewer entries than this (times the zoom) are shown. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
        invalidate();
    }

    /** Resets zoom and panning so the whole range shows. */
    public void fitScreen() {
        cancelCenterAnimation();
        stopDeceleration();
        scaleX = 1f;
        offsetX = 0f;
        invalidate();
    }

    /**
     * Resets the touch tracking: ends any drag, fling or centring in progress and clears the
     * selection.
     */
    public void resetTracking() {
        cancelCenterAnimation();
        stopDeceleration();
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
        highlighted = null;
        invalidate();
    }

    /**
     * Pans the zoomed chart, animated, so the x value is centred. The y axis is never zoomed here,
     * so the y value is always in view already.
     */
    public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        cancelCenterAnimation();
        float visibleRange = getFullRange() / scaleX;
        float target = clampOffset(xValue - getFullMin() - visibleRange / 2f);
        centerAnimator = ValueAnimator.ofFloat(offsetX, target);
        centerAnimator.setDuration(Math.max(0L, duration));
        centerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offsetX = clampOffset((Float) animation.getAnimatedValue());
                invalidate();
            }
        });
        centerAnimator.start();
    }

    private void cancelCenterAnimation() {
        if (centerAnimator != null) {
            centerAnimator.cancel();
            centerAnimator = null;
        }
    }

    // ------------------------------------------------------------------ ranges and transforms

    /** Start of the whole x range; subclasses widen it (bars). */
    protected float getFullMin() {
        float min = mData.getXMin();
        return mData.getXMax() == min ? min - 0.5f : min;
    }

    /** End of the whole x range. */
    protected float getFullMax() {
        float max = mData.getXMax();
        return mData.getXMin() == max ? max + 0.5f : max;
    }

    private float getFullRange() {
        return mData == null ? 1f : Math.max(1e-6f, getFullMax() - getFullMin());
    }

    private float clampOffset(float offset) {
        float maxOffset = getFullRange() - getFullRange() / scaleX;
        return Math.max(0f, Math.min(maxOffset, offset));
    }

    /** The first visible x value. */
    protected float getVisibleXMin() {
        return getFullMin() + offsetX;
    }

    /** The last visible x value. */
    protected float getVisibleXMax() {
        return getVisibleXMin() + getFullRange() / scaleX;
    }

    /** The pixel x of an x value. */
    protected float xToPixel(float x) {
        return content.left + (x - getVisibleXMin()) / (getVisibleXMax() - getVisibleXMin()) * content.width();
    }

    /** The pixel y of a y value. */
    protected float yToPixel(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** The lowest y value of the axis. */
    protected float getYMin() {
        return yMin;
    }

    /** Whether value texts are drawn at the current zoom. */
    protected boolean valuesVisible() {
        return mData.getEntryCount() < maxVisibleValueCount * scaleX;
    }

    private void computeYRange() {
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.abs(dataMax) > 0f ? Math.abs(dataMax) : 1f;
        }
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dataMin - range * 0.1f;
        yMax = dataMax + range * 0.1f;
        if (yMax <= yMin) {
            yMax = yMin + range;
        }
    }

    // ------------------------------------------------------------------ labels

    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        double exponent = Math.floor(Math.log10(raw));
        double magnitude = Math.pow(10, exponent);
        double fraction = raw / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private static float labelStep(AxisBase axis, float range) {
        float step = niceStep(range / axis.getLabelCount());
        if (axis.isGranularityEnabled()) {
            step = Math.max(step, axis.getGranularity());
        }
        return step;
    }

    private static List<Float> labelValues(float min, float max, float step) {
        List<Float> values = new ArrayList<Float>();
        double first = Math.ceil(min / (double) step) * step;
        for (int i = 0; i < 200; i++) {
            double v = first + i * (double) step;
            if (v > max + step * 1e-4) {
                break;
            }
            values.add((float) v);
        }
        return values;
    }

    private static String formatAxisValue(AxisBase axis, float value, float step) {
        AxisValueFormatter formatter = axis.getValueFormatter();
        if (formatter != null) {
            return formatter.getFormattedValue(value, axis);
        }
        int digits = step >= 1f && step == Math.rint(step) ? 0 : (int) Math.ceil(-Math.log10(step));
        StringBuilder pattern = new StringBuilder("###,###,###,##0");
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString()).format(value);
    }

    private List<Float> xLabelValues() {
        float min = getVisibleXMin();
        float max = getVisibleXMax();
        return labelValues(min, max, labelStep(xAxis, max - min));
    }

    private List<Float> yLabelValues(YAxis axis) {
        return labelValues(yMin, yMax, labelStep(axis, yMax - yMin));
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void adjustContentRect(RectF rect) {
        computeYRange();
        float margin = dp(10f);
        float labelGap = dp(6f);
        float left = margin;
        float right = margin;
        float top = margin;
        float bottom = margin;
        float yStep = 0f;
        if (axisLeft.isEnabled()) {
            resetTextPaint(axisLeft.getTextSize(), axisLeft.getTextColor(), axisLeft.getTypeface());
            yStep = labelStep(axisLeft, yMax - yMin);
            left = Math.max(left, maxLabelWidth(axisLeft, yLabelValues(axisLeft), yStep) + labelGap * 2);
        }
        if (axisRight.isEnabled()) {
            resetTextPaint(axisRight.getTextSize(), axisRight.getTextColor(), axisRight.getTypeface());
            yStep = labelStep(axisRight, yMax - yMin);
            right = Math.max(right, maxLabelWidth(axisRight, yLabelValues(axisRight), yStep) + labelGap * 2);
        }
        if (xAxis.isEnabled()) {
            resetTextPaint(xAxis.getTextSize(), xAxis.getTextColor(), xAxis.getTypeface());
            List<Float> values = xLabelValues();
            float width = maxLabelWidth(xAxis, values, labelStep(xAxis, getVisibleXMax() - getVisibleXMin()));
            float height = textPaint.getFontSpacing();
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            float extent = (float) (Math.abs(width * Math.sin(angle)) + Math.abs(height * Math.cos(angle)));
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom = Math.max(bottom, extent + labelGap);
            } else {
                top = Math.max(top, extent + labelGap);
            }
        }
        rect.left += left;
        rect.right -= right;
        rect.top += top;
        rect.bottom -= bottom;
        if (rect.width() < 1f) {
            rect.right = rect.left + 1f;
        }
        if (rect.height() < 1f) {
            rect.bottom = rect.top + 1f;
        }
        content.set(rect);
    }

    private float maxLabelWidth(AxisBase axis, List<Float> values, float step) {
        float max = 0f;
        for (float v : values) {
            max = Math.max(max, textPaint.measureText(formatAxisValue(axis, v, step)));
        }
        return max;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF rect) {
        if (drawGridBackground) {
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(rect, paint);
        }
        List<Float> xValues = xLabelValues();
        float xStep = labelStep(xAxis, getVisibleXMax() - getVisibleXMin());
        List<Float> yValues = yLabelValues(axisLeft);
        float yStep = labelStep(axisLeft, yMax - yMin);

        // grid lines
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1f));
        paint.setColor(Color.rgb(200, 200, 200));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setPathEffect(xAxis.getGridDashPathEffect());
            for (float v : xValues) {
                float px = xToPixel(v);
                canvas.drawLine(px, rect.top, px, rect.bottom, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setPathEffect(axisLeft.getGridDashPathEffect());
            for (float v : yValues) {
                float py = yToPixel(v);
                canvas.drawLine(rect.left, py, rect.right, py, paint);
            }
        }

        // axis lines
        paint.setPathEffect(null);
        paint.setColor(Color.GRAY);
        if (axisLeft.isEnabled()) {
            canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
        }
        if (axisRight.isEnabled()) {
            canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
        }
        boolean xAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            float y = xAtBottom ? rect.bottom : rect.top;
            canvas.drawLine(rect.left, y, rect.right, y, paint);
        }

        // data, clipped to the data area; value texts unclipped, for the visible entries only
        int save = canvas.save();
        canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom);
        drawData(canvas, rect);
        canvas.restoreToCount(save);
        if (valuesVisible()) {
            drawValues(canvas, rect);
        }

        // labels
        float labelGap = dp(6f);
        if (axisLeft.isEnabled()) {
            resetTextPaint(axisLeft.getTextSize(), axisLeft.getTextColor(), axisLeft.getTypeface());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (float v : yValues) {
                canvas.drawText(formatAxisValue(axisLeft, v, yStep), rect.left - labelGap,
                        yToPixel(v) + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axisRight.isEnabled()) {
            resetTextPaint(axisRight.getTextSize(), axisRight.getTextColor(), axisRight.getTypeface());
            float rightStep = labelStep(axisRight, yMax - yMin);
            for (float v : yLabelValues(axisRight)) {
                canvas.drawText(formatAxisValue(axisRight, v, rightStep), rect.right + labelGap,
                        yToPixel(v) + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (xAxis.isEnabled()) {
            resetTextPaint(xAxis.getTextSize(), xAxis.getTextColor(), xAxis.getTypeface());
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float angle = xAxis.getLabelRotationAngle();
            for (float v : xValues) {
                String label = formatAxisValue(xAxis, v, xStep);
                float px = xToPixel(v);
                if (angle == 0f) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float baseline = xAtBottom ? rect.bottom + labelGap - metrics.ascent : rect.top - labelGap - metrics.descent;
                    canvas.drawText(label, px, baseline, textPaint);
                } else {
                    // Rotated labels hang from the axis, their end at the tick.
                    float anchorY = xAtBottom ? rect.bottom + labelGap : rect.top - labelGap;
                    int s = canvas.save();
                    canvas.translate(px, anchorY);
                    canvas.rotate(xAtBottom ? -angle : angle);
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, 0f, -(metrics.ascent + metrics.descent) / 2f, textPaint);
                    canvas.restoreToCount(s);
                }
            }
        }
    }

    /** Draws the series into the data area (already clipped). */
    protected abstract void drawData(Canvas canvas, RectF rect);

    /** Draws the value texts of the visible entries (see {@link #isXVisible}). */
    protected abstract void drawValues(Canvas canvas, RectF rect);

    /** Whether an x value lies in the visible range. */
    protected boolean isXVisible(float x) {
        float tolerance = (getVisibleXMax() - getVisibleXMin()) * 1e-4f;
        return x >= getVisibleXMin() - tolerance && x <= getVisibleXMax() + tolerance;
    }

    /** Whether this entry is selected in this data set. */
    protected boolean isHighlighted(int dataSetIndex, Entry entry) {
        if (highlighted == null) {
            return false;
        }
        for (Highlight h : highlighted) {
            if (h.getDataSetIndex() == dataSetIndex && h.getX() == entry.getX()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight h) {
        return new float[]{xToPixel(entry.getX()), yToPixel(entry.getY() * phaseY)};
    }

    // ------------------------------------------------------------------ touch

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends IDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(xToPixel(e.getX()) - x);
                float dy = Math.abs(yToPixel(e.getY() * phaseY) - y);
                if (dx < bestDx - 0.5f || (Math.abs(dx - bestDx) <= 0.5f && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return bestDx <= dp(500f) ? best : null;
    }

    @Override
    protected void onChartTouch(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelCenterAnimation();
                downX = event.getX();
                lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    lastX = event.getX();
                    break;
                }
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    if (scaleX > 1f && dragEnabled) {
                        panByPixels(event.getX() - lastX);
                        disallowParentIntercept();
                    } else if (highlightPerDragEnabled) {
                        selectByTouch(getHighlightByTouchPoint(event.getX(), event.getY()), false);
                    }
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && scaleX > 1f && dragEnabled) {
                    velocityTracker.computeCurrentVelocity(1000);
                    startDeceleration(velocityTracker.getXVelocity());
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
    }

    @Override
    protected void applyDeceleration(float delta) {
        panByPixels(delta);
    }

    private void panByPixels(float dx) {
        if (content.width() <= 0f) {
            return;
        }
        float visibleRange = getFullRange() / scaleX;
        offsetX = clampOffset(offsetX - dx / content.width() * visibleRange);
        invalidate();
    }

    private void zoomAround(float focusX, float factor) {
        if (content.width() <= 0f || factor <= 0f) {
            return;
        }
        float focusValue = getVisibleXMin() + (focusX - content.left) / content.width() * (getFullRange() / scaleX);
        scaleX = Math.max(1f, Math.min(MAX_SCALE, scaleX * factor));
        float visibleRange = getFullRange() / scaleX;
        offsetX = clampOffset(focusValue - getFullMin() - (focusX - content.left) / content.width() * visibleRange);
        invalidate();
    }

    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
