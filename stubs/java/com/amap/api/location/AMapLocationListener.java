// Stand-in for the AMap (Gaode) location SDK (com.amap.api.location), whose served jars need Android-only
// native libraries. Written from the app's callers only: a location device whose position comes from a
// setting (Java system properties amap.latitude, amap.longitude, amap.address).
package com.amap.api.location;

/**
 * Receives location fixes.
 */
public interface AMapLocationListener {

    /** A fix arrived; check {@link AMapLocation#getErrorCode()} first (0 means success). */
    void onLocationChanged(AMapLocation location);
}
