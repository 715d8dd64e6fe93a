// Stand-in for MPAndroidChart 3.0.0-beta1 (com.github.mikephil.charting), which cannot be had here.
// Written from the app's callers only.
package com.github.mikephil.charting.components;

/**
 * The horizontal axis of bar and line charts: where its labels go and how far they are rotated.
 */
public class XAxis extends AxisBase {

    /** Where the labels of the x axis go. */
    public enum XAxisPosition {
        /** Under the drawing area. */
        BOTTOM
    }

    /**
     * Null by default here, while the library's XAxis starts at TOP.
     */
    private XAxisPosition position;
    private float labelRotationAngle;

    /** Where the labels go; before any call they go above the drawing area. */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** The label position, or null for above the drawing area. */
    public XAxisPosition getPosition() {
        return position;
    }

    /** Rotates each label by this many degrees. */
    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
