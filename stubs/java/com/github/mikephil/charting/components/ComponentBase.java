// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * What axes and legends share: whether they are drawn, and their text size, typeface and colour.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private Typeface typeface;
    private int textColor = Color.BLACK;

    /** Whether the component is drawn. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Text size in dp, kept between 6 and 24. */
    public void setTextSize(float size) {
        // Keeps the size in dp and returns it unchanged from getTextSize, unlike MPAndroidChart,
        // which applies the same 6 to 24 limit but stores and returns the size in pixels.
        textSize = Math.max(6f, Math.min(24f, size));
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
