// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only: the colour palettes they read.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Ready-made colour palettes for data sets. Each palette holds five colours; the app reads
 * indexes 0 to 2 and also concatenates three palettes plus {@link #getHoloBlue()} into a list
 * of sixteen.
 */
public final class ColorTemplate {

    /** Soft pastel tones. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 150), Color.rgb(255, 245, 150), Color.rgb(255, 210, 140),
            Color.rgb(140, 220, 255), Color.rgb(255, 150, 160)
    };

    /** Strong, clearly different tones. */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 70), Color.rgb(250, 150, 10), Color.rgb(240, 200, 10),
            Color.rgb(100, 150, 40), Color.rgb(50, 100, 170)
    };

    /** Muted pastel tones. */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(60, 90, 130), Color.rgb(180, 110, 100), Color.rgb(190, 160, 110),
            Color.rgb(120, 170, 140), Color.rgb(170, 130, 170)
    };

    /** Cool blue and green tones. */
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 235, 230), Color.rgb(150, 205, 200), Color.rgb(110, 170, 175),
            Color.rgb(50, 130, 140), Color.rgb(30, 90, 110)
    };

    private ColorTemplate() {
    }

    /**
     * The Android "holo" blue.
     */
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
