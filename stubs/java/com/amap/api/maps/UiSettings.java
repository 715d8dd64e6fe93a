// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps;

/**
 * Gesture settings of a map.
 */
public final class UiSettings {

    private boolean rotateGesturesEnabled = true;

    UiSettings() {
    }

    /**
     * Whether a two-finger twist may rotate the map. This map is always drawn north-up and has no
     * rotate gesture, so the switch has nothing to turn off; it is only recorded.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
