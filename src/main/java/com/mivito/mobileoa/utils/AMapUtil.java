package com.mivito.mobileoa.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Converts between the point types of the AMap search services and of the AMap map.
 */
public class AMapUtil {

    /**
     * Turns a search-service point into a map position with the same latitude and longitude;
     * null gives null.
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        if (latLonPoint == null) {
            return null;
        }
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
