// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * A camera move, made by {@link CameraUpdateFactory} and applied by {@link AMap#moveCamera}.
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * The camera after the move, for a map of this size in pixels.
     */
    abstract CameraPosition apply(CameraPosition current, int width, int height, float tileSize);
}
