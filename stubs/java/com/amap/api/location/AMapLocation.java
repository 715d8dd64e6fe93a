// Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), whose served jars need Android-only
// native libraries. Written from the app's callers only: a location device whose position comes from a
// setting (Java system properties amap.latitude, amap.longitude, amap.address).
package com.amap.api.location;

/**
 * One location fix: its error code (0 = success), coordinates in degrees and address text (empty
 * when no address was asked for).
 */
public class AMapLocation {

    /**
     * The SDK's AMapLocation extends android.location.Location; this stub is a plain class that
     * holds only these four values.
     */
    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String address;

    AMapLocation(int errorCode, double latitude, double longitude, String address) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address == null ? "" : address;
    }

    /** 0 when the fix succeeded. */
    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address text, never null; empty when none was asked for or none is set. */
    public String getAddress() {
        return address;
    }
}
