// Stand-in for the Baidu Yingyan track SDK (com.baidu.trace): one located point.
package com.baidu.trace;

/**
 * A position, in degrees.
 */
public class TraceLocation {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
