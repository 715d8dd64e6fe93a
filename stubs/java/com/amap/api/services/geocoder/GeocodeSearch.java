// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which needs the network service of
// the maker. Written from the app's callers only: a reverse geocoder answering from the location setting.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

/**
 * Reverse geocoding. {@link #getFromLocationAsyn} answers later on the main looper with result code
 * 1000 (AMap's success code). The address is that of the location setting
 * (Java system property {@code amap.address}, default "上海市黄浦区人民大道200号") when the point lies
 * within the query radius of the set position ({@code amap.latitude} / {@code amap.longitude},
 * default 31.2304 / 121.4737) and that address is not empty; otherwise it is built from the
 * coordinates, e.g. "北纬31.230400度 东经121.473700度".
 */
public class GeocodeSearch {

    /** Coordinate type of AMap's own coordinates. */
    public static final String AMAP = "autonavi";

    /** AMap's result code for success. */
    private static final int CODE_SUCCESS = 1000;
    /** AMap's result code for an invalid request (here: no query or no point). */
    private static final int CODE_INVALID_PARAMS = 1901;

    private static final double DEFAULT_LATITUDE = 31.2304d;
    private static final double DEFAULT_LONGITUDE = 121.4737d;
    private static final String DEFAULT_ADDRESS = "上海市黄浦区人民大道200号";
    private static final double EARTH_RADIUS_METRES = 6371000d;

    /** Receives geocoding answers. */
    public interface OnGeocodeSearchListener {
        /** A reverse-geocoding answer; {@code rCode} 1000 means success. */
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        /** A forward-geocoding answer; {@code rCode} 1000 means success. */
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * @param context not needed here, since the answers come from a setting
     */
    public GeocodeSearch(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the address of the query's point; the listener hears the answer later on the main
     * looper.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (query == null || query.getPoint() == null) {
                    listener.onRegeocodeSearched(null, CODE_INVALID_PARAMS);
                    return;
                }
                String address = addressOf(query.getPoint(), query.getRadius());
                listener.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(address)), CODE_SUCCESS);
            }
        });
    }

    private static String addressOf(LatLonPoint point, float radius) {
        String setAddress = System.getProperty("amap.address", DEFAULT_ADDRESS);
        double setLatitude = readDouble("amap.latitude", DEFAULT_LATITUDE);
        double setLongitude = readDouble("amap.longitude", DEFAULT_LONGITUDE);
        double distance = distanceMetres(point.getLatitude(), point.getLongitude(), setLatitude, setLongitude);
        if (setAddress.length() > 0 && distance <= Math.max(radius, 1f)) {
            return setAddress;
        }
        double lat = point.getLatitude();
        double lng = point.getLongitude();
        return String.format(Locale.US, "%s%.6f度 %s%.6f度",
                lat >= 0 ? "北纬" : "南纬", Math.abs(lat), lng >= 0 ? "东经" : "西经", Math.abs(lng));
    }

    /** Great-circle distance in metres. */
    private static double distanceMetres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_METRES * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double readDouble(String key, double fallback) {
        String value = System.getProperty(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
