// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which needs the network service of
// the maker. Written from the app's callers only: a reverse geocoder answering from the location setting.
package com.amap.api.services.core;

/**
 * A point in degrees, as the search services take it.
 */
public class LatLonPoint {

    /**
     * Fixed at construction; AMap's LatLonPoint also has setters.
     */
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
