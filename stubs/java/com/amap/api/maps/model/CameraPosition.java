// Stand-in for the AMap (Gaode) 3D map SDK (com.amap.api.maps), whose served jars need Android-only native
// libraries. Written from the app's callers only: a plain map renderer that keeps markers and camera.
package com.amap.api.maps.model;

/**
 * Where the map camera looks: the centre position and the zoom level (3 to 20; each level doubles
 * the scale).
 */
public final class CameraPosition {

    /**
     * Only target and zoom here; AMap's class also carries tilt and bearing.
     */
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
