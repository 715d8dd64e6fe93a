// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only: the easing curves the chart animations take.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations, named by {@link EasingOption}.
 */
public final class Easing {

    /**
     * The easing curves a caller can ask for.
     */
    public enum EasingOption {
        /** Quadratic: speeds up over the first half and slows down over the second. */
        EaseInOutQuad
    }

    private Easing() {
    }

    /**
     * Returns the interpolator for an option; {@code null} gives a linear one.
     */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        if (option == EasingOption.EaseInOutQuad) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float t) {
                    return t < 0.5f ? 2f * t * t : -1f + (4f - 2f * t) * t;
                }
            };
        }
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                return t;
            }
        };
    }
}
