// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only: a plain renderer that keeps what it is given and draws it.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all charts: a view group inflated from layouts that keeps its data, legend, description,
 * marker and selection listener, runs the x/y reveal animations, turns taps into selections and
 * draws the legend, the description and the marker around what the subclass draws.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet>> extends ViewGroup {

    private static final String NO_DATA_TEXT = "No chart data available.";

    /** The data, or null before {@link #setData}. */
    protected T mData;
    private final Legend legend = new Legend();
    private String description = "";
    private float descriptionTextSize = 8f;
    private String noDataTextDescription;
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean highlightPerTapEnabled = true;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;
    private MarkerView markerView;
    /** The selected values, or null when nothing is selected. */
    protected Highlight[] highlighted;
    /** Reveal progress of the x animation, 0 to 1. */
    protected float phaseX = 1f;
    /** Reveal progress of the y animation, 0 to 1. */
    protected float phaseY = 1f;
    /** The drawing area of the data, handed to value formatters. */
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /** A paint subclasses may reset and use freely. */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** A paint for texts, reset before each use. */
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private ValueAnimator animatorX;
    private ValueAnimator animatorY;
    private float decelerationVelocity;
    private long decelerationLastTime;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (highlightPerTapEnabled && mData != null) {
                    selectByTouch(getHighlightByTouchPoint(e.getX(), e.getY()), true);
                }
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ data

    /**
     * Shows this data, clearing any selection.
     */
    public void setData(T data) {
        mData = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    /** The data, or null before {@link #setData}. */
    public T getData() {
        return mData;
    }

    /**
     * Recomputes the ranges after the data changed and redraws.
     */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    // ------------------------------------------------------------------ settings

    /** The text drawn in the bottom right corner; empty draws none. */
    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    /** Description text size in dp, kept between 6 and 24. */
    public void setDescriptionTextSize(float size) {
        // This stub clamps the size to between 6 and 24 dp, while MPAndroidChart caps it at 16, so
        // sizes from 16 to 24 show larger here than in the library.
        descriptionTextSize = Math.max(6f, Math.min(24f, size));
        invalidate();
    }

    /** A second line shown under the "no data" text while the chart has no data. */
    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    /** Whether the chart reacts to touches at all. */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * How much of its speed a fling keeps from frame to frame, from 0 (stops at once) to 0.999.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /** Whether a tap selects the value under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    /** The view drawn at the selected value. */
    public void setMarkerView(MarkerView view) {
        markerView = view;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Selects these values without telling the listener; null or an empty array clears the
     * selection.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    // ------------------------------------------------------------------ animations

    /** Reveals the values from left to right over this many milliseconds. */
    public void animateX(int durationMillis) {
        animatorX = startPhaseAnimation(animatorX, durationMillis, null, true);
    }

    /** Grows the values from the bottom over this many milliseconds. */
    public void animateY(int durationMillis) {
        animatorY = startPhaseAnimation(animatorY, durationMillis, null, false);
    }

    /** Grows the values from the bottom with this easing. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animatorY = startPhaseAnimation(animatorY, durationMillis, easing, false);
    }

    /** Runs both reveal animations at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        animateX(durationMillisX);
        animateY(durationMillisY);
    }

    private ValueAnimator startPhaseAnimation(ValueAnimator old, int duration, Easing.EasingOption easing,
                                              final boolean xAxis) {
        if (old != null) {
            old.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, duration));
        TimeInterpolator interpolator = Easing.getEasingFunctionFromOption(easing);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (xAxis) {
                    phaseX = value;
                } else {
                    phaseY = value;
                }
                invalidate();
            }
        });
        if (xAxis) {
            phaseX = 0f;
        } else {
            phaseY = 0f;
        }
        animator.start();
        return animator;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopDeceleration();
        }
        onChartTouch(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Handles drags, pinches and rotations; taps are handled by the base class.
     */
    protected abstract void onChartTouch(MotionEvent event);

    /**
     * The value under a touch point, or null when there is none.
     */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /**
     * Selects a value from a touch and tells the listener. With {@code toggle}, touching the selected
     * value again clears the selection.
     */
    protected void selectByTouch(Highlight h, boolean toggle) {
        Entry entry = h == null ? null : getEntryForHighlight(h);
        boolean same = h != null && highlighted != null && highlighted.length == 1 && highlighted[0].equalTo(h);
        if (entry == null || (toggle && same)) {
            highlighted = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else if (!same) {
            highlighted = new Highlight[]{h};
            if (selectionListener != null) {
                selectionListener.onValueSelected(entry, h);
            }
        }
        invalidate();
    }

    /**
     * The entry a selection names: the first entry of its data set at its x position.
     */
    protected Entry getEntryForHighlight(Highlight h) {
        IDataSet set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    /** Continues a fling at this speed (units of {@link #applyDeceleration} per second). */
    protected void startDeceleration(float velocityPerSecond) {
        decelerationVelocity = velocityPerSecond;
        decelerationLastTime = AnimationUtils.currentAnimationTimeMillis();
        postInvalidateOnAnimation();
    }

    /** Stops a running fling. */
    protected void stopDeceleration() {
        decelerationVelocity = 0f;
    }

    /** Moves the chart by one fling step (pixels, or degrees for pie charts). */
    protected abstract void applyDeceleration(float delta);

    @Override
    public void computeScroll() {
        if (decelerationVelocity == 0f) {
            return;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        float seconds = (now - decelerationLastTime) / 1000f;
        decelerationLastTime = now;
        decelerationVelocity *= dragDecelerationFrictionCoef;
        applyDeceleration(decelerationVelocity * seconds);
        if (Math.abs(decelerationVelocity) < 1f) {
            decelerationVelocity = 0f;
        } else {
            postInvalidateOnAnimation();
        }
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        LegendLayout legendLayout = measureLegend(getWidth());
        RectF content = new RectF(dp(extraLeft), dp(extraTop), getWidth() - dp(extraRight),
                getHeight() - dp(extraBottom));
        if (legendLayout != null) {
            float gap = dp(4f);
            Legend.LegendPosition position = legend.getPosition();
            if (position == Legend.LegendPosition.ABOVE_CHART_RIGHT) {
                content.top += legendLayout.height + gap;
            } else if (position == Legend.LegendPosition.RIGHT_OF_CHART) {
                content.right -= legendLayout.width + gap;
            } else if (position == null) {
                content.bottom -= legendLayout.height + gap;
            }
        }
        adjustContentRect(content);
        viewPortHandler.setContentRect(content.left, content.top, content.right, content.bottom);
        drawChart(canvas, content);
        drawMarkers(canvas);
        drawDescription(canvas);
        if (legendLayout != null) {
            drawLegend(canvas, legendLayout, content);
        }
    }

    /**
     * Shrinks the data area for what the subclass draws around it (axis labels, selection shift).
     */
    protected abstract void adjustContentRect(RectF content);

    /** Draws the data (and axes) into the data area. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** Where the marker for a selected entry is anchored, in pixels. */
    protected abstract float[] getMarkerPosition(Entry entry, Highlight h);

    private void drawNoData(Canvas canvas) {
        resetTextPaint(12f, Color.rgb(247, 189, 51), null);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        canvas.drawText(NO_DATA_TEXT, x, y, textPaint);
        if (noDataTextDescription != null && noDataTextDescription.length() > 0) {
            canvas.drawText(noDataTextDescription, x, y + textPaint.getFontSpacing(), textPaint);
        }
    }

    private void drawMarkers(Canvas canvas) {
        if (markerView == null || highlighted == null) {
            return;
        }
        for (Highlight h : highlighted) {
            Entry entry = getEntryForHighlight(h);
            if (entry == null) {
                continue;
            }
            float[] pos = getMarkerPosition(entry, h);
            markerView.refreshContent(entry, h);
            markerView.measureAndLayout();
            markerView.draw(canvas, pos[0], pos[1]);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description.length() == 0) {
            return;
        }
        resetTextPaint(descriptionTextSize, Color.BLACK, null);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - dp(extraRight) - dp(5f),
                getHeight() - dp(extraBottom) - dp(5f), textPaint);
    }

    /**
     * Adds the legend's colours and labels taken from the data: one per labelled data set.
     */
    protected void collectLegendEntries(List<Integer> colors, List<String> labels) {
        for (IDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                colors.add(set.getColor(0));
                labels.add(set.getLabel());
            }
        }
    }

    /** The legend entries placed in rows, with the total size. */
    private static final class LegendLayout {
        final List<Integer> colors = new ArrayList<Integer>();
        final List<String> labels = new ArrayList<String>();
        final List<int[]> rows = new ArrayList<int[]>();
        final List<Float> rowWidths = new ArrayList<Float>();
        float width;
        float height;
        float lineHeight;
    }

    private LegendLayout measureLegend(float availableWidth) {
        if (!legend.isEnabled()) {
            return null;
        }
        LegendLayout layout = new LegendLayout();
        if (legend.isCustom()) {
            layout.colors.addAll(legend.getCustomColors());
            layout.labels.addAll(legend.getCustomLabels());
        } else {
            collectLegendEntries(layout.colors, layout.labels);
        }
        if (layout.labels.isEmpty()) {
            return null;
        }
        resetTextPaint(legend.getTextSize(), legend.getTextColor(), legend.getTypeface());
        float formSize = dp(8f);
        float formToText = dp(5f);
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        layout.lineHeight = textPaint.getFontSpacing();
        boolean vertical = legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART
                || legend.getPosition() == Legend.LegendPosition.PIECHART_CENTER;
        int rowStart = 0;
        float rowWidth = 0f;
        for (int i = 0; i < layout.labels.size(); i++) {
            float entryWidth = formSize + formToText + textPaint.measureText(layout.labels.get(i));
            boolean wrap = i > rowStart && (vertical || rowWidth + xSpace + entryWidth > availableWidth);
            if (wrap) {
                layout.rows.add(new int[]{rowStart, i});
                layout.rowWidths.add(rowWidth);
                rowStart = i;
                rowWidth = 0f;
            }
            rowWidth += (i > rowStart ? xSpace : 0f) + entryWidth;
        }
        layout.rows.add(new int[]{rowStart, layout.labels.size()});
        layout.rowWidths.add(rowWidth);
        for (float w : layout.rowWidths) {
            layout.width = Math.max(layout.width, w);
        }
        layout.height = layout.rows.size() * layout.lineHeight + (layout.rows.size() - 1) * ySpace;
        return layout;
    }

    private void drawLegend(Canvas canvas, LegendLayout layout, RectF content) {
        Legend.LegendPosition position = legend.getPosition();
        float top;
        if (position == Legend.LegendPosition.ABOVE_CHART_RIGHT) {
            top = dp(extraTop);
        } else if (position == Legend.LegendPosition.RIGHT_OF_CHART) {
            top = content.centerY() - layout.height / 2f;
        } else if (position == Legend.LegendPosition.PIECHART_CENTER) {
            top = content.centerY() - layout.height / 2f;
        } else {
            top = getHeight() - dp(extraBottom) - layout.height;
        }
        resetTextPaint(legend.getTextSize(), legend.getTextColor(), legend.getTypeface());
        float formSize = dp(8f);
        float formToText = dp(5f);
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int r = 0; r < layout.rows.size(); r++) {
            int[] row = layout.rows.get(r);
            float rowWidth = layout.rowWidths.get(r);
            float x;
            if (position == Legend.LegendPosition.ABOVE_CHART_RIGHT) {
                x = getWidth() - dp(extraRight) - rowWidth;
            } else if (position == Legend.LegendPosition.RIGHT_OF_CHART) {
                x = getWidth() - dp(extraRight) - layout.width;
            } else if (position == Legend.LegendPosition.PIECHART_CENTER) {
                x = content.centerX() - layout.width / 2f;
            } else {
                x = dp(extraLeft);
            }
            float baseline = top - metrics.ascent;
            float formCenterY = top + layout.lineHeight / 2f;
            for (int i = row[0]; i < row[1]; i++) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(layout.colors.get(i));
                if (legend.getForm() == Legend.LegendForm.LINE) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(3f));
                    canvas.drawLine(x, formCenterY, x + formSize, formCenterY, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, formCenterY - formSize / 2f, x + formSize, formCenterY + formSize / 2f, paint);
                }
                x += formSize + formToText;
                canvas.drawText(layout.labels.get(i), x, baseline, textPaint);
                x += textPaint.measureText(layout.labels.get(i)) + xSpace;
            }
            top += layout.lineHeight + ySpace;
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Converts dp to pixels. */
    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Resets {@link #textPaint} to a size in dp, a colour and a typeface (null for the default). */
    protected void resetTextPaint(float sizeDp, int color, android.graphics.Typeface typeface) {
        textPaint.reset();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp(sizeDp));
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Formats a value with the data set's formatter, or with one decimal when it has none.
     */
    protected String formatValue(IDataSet set, float value, Entry entry, int dataSetIndex) {
        ValueFormatter formatter = set.getValueFormatter();
        if (formatter == null) {
            formatter = new DefaultValueFormatter(1);
        }
        return formatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
    }
}
