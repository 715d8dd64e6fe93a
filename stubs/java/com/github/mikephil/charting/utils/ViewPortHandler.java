// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only: they receive it as a parameter of value formatters.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Holds the area of a chart, in pixels, where the data is drawn. Charts keep one and hand it to
 * value formatters.
 */
public class ViewPortHandler {

    /**
     * Only the content area is kept here; MPAndroidChart's handler also tracks the chart size and
     * the touch matrix used for zoom and pan.
     */
    private final RectF contentRect = new RectF();

    /**
     * Sets the drawing area.
     */
    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    /**
     * The drawing area; the returned rectangle is the live one.
     */
    public RectF getContentRect() {
        return contentRect;
    }
}
