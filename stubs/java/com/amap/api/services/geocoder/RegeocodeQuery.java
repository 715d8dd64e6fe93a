// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which needs the network service of
// the maker. Written from the app's callers only: a reverse geocoder answering from the location setting.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * A reverse-geocoding request: the point, the search radius in metres and the coordinate type
 * ({@link GeocodeSearch#AMAP} for AMap coordinates, the only type the app uses, so the point is
 * always read as AMap coordinates).
 */
public class RegeocodeQuery {

    private final LatLonPoint point;
    private final float radius;

    /**
     * The coordinate type is not stored, and there is no getLatLonType as in AMap's query.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /** Search radius in metres. */
    public float getRadius() {
        return radius;
    }
}
