// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A small view drawn by a chart next to the selected value. Subclasses fill it in
 * {@link #refreshContent} and say where it sits relative to the value.
 */
public abstract class MarkerView extends RelativeLayout {

    /**
     * @param layoutResource the layout inflated into this view
     */
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    /** Fills the view for the selected entry; called before each draw. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal shift in pixels from the value's position. */
    public abstract int getXOffset(float xpos);

    /** Vertical shift in pixels from the value's position. */
    public abstract int getYOffset(float ypos);

    /**
     * Measures and lays the view out at its wanted size, so that {@link #getWidth()} and
     * {@link #getHeight()} are valid.
     */
    public void measureAndLayout() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Draws the view at a value's position, shifted by the offsets.
     */
    public void draw(Canvas canvas, float posX, float posY) {
        float x = posX + getXOffset(posX);
        float y = posY + getYOffset(posY);
        int save = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
